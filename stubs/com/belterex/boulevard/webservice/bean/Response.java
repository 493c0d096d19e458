/*
 * Stand-in for the web-service container's JSON response bean.
 */
package com.belterex.boulevard.webservice.bean;

public class Response<T> {
    private int retCode;
    private String retMessage;
    private T result;
    private Page page;

    public Response() {
    }

    public Response(int retCode, String retMessage) {
        this.retCode = retCode;
        this.retMessage = retMessage;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
