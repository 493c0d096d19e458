/*
 * Stand-in for the commons library's unchecked service exception (not served by any registry).
 * getMessage() gives the message the code passed; several messages are joined by a space.
 */
package com.jsits.commons.util;

public class ServiceException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private int code = -1;

    public ServiceException(String... messages) {
        super(String.join(" ", messages));
    }

    public ServiceException(Throwable cause, String... messages) {
        super(String.join(" ", messages), cause);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
