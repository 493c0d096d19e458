/*
 * Stand-in for the web-service container's page bean: where a list's page stands.
 */
package com.belterex.boulevard.webservice.bean;

public class Page {
    private Integer currentPage;
    private Integer pageRecords;
    private Integer totalRecords;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getPageRecords() {
        return pageRecords;
    }

    public void setPageRecords(Integer pageRecords) {
        this.pageRecords = pageRecords;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }
}
