/*
 * Stand-in for the commons library's argument checks (not served by any registry): each throws
 * ServiceException with the given code and message when its check fails.
 */
package com.jsits.commons.util;

import org.apache.commons.lang3.StringUtils;

public class ServiceAssert {

    public static void isNotNull(Object value, int code, String message) {
        isTrue(value != null, code, message);
    }

    public static void notBlank(String value, int code, String message) {
        isTrue(StringUtils.isNotBlank(value), code, message);
    }

    public static void isTrue(boolean condition, int code, String message) {
        if (!condition) {
            throw new ServiceException(code, message);
        }
    }
}
