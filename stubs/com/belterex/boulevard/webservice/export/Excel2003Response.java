/*
 * Stand-in for the web-service container's .xls download: a file name and the workbook's bytes.
 */
package com.belterex.boulevard.webservice.export;

import java.io.ByteArrayOutputStream;

public class Excel2003Response {
    private String fileName;
    private ByteArrayOutputStream byteArrayOutputStream;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public ByteArrayOutputStream getByteArrayOutputStream() {
        return byteArrayOutputStream;
    }

    public void setByteArrayOutputStream(ByteArrayOutputStream byteArrayOutputStream) {
        this.byteArrayOutputStream = byteArrayOutputStream;
    }
}
