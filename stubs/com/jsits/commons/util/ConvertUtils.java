/*
 * Stand-in for the commons library's conversion helper (not served by any registry).
 */
package com.jsits.commons.util;

public class ConvertUtils {

    /** The number in the text, or the default when the text is null or not a number. */
    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
