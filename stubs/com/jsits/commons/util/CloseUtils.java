/*
 * Stand-in for the commons library's close helper (not served by any registry).
 */
package com.jsits.commons.util;

public class CloseUtils {

    /** Closes the connection or statement if there is one; a failure to close is ignored. */
    public static void close(AutoCloseable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception e) {
                // nothing left to release
            }
        }
    }
}
