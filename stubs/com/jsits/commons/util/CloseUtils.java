/*
 * Stand-in for the commons library's close helper (not served by any registry).
 */
package com.jsits.commons.util;

import java.sql.Connection;
import java.sql.SQLException;

public class CloseUtils {

    /** Closes the connection if there is one; a failure to close is ignored. */
    public static void close(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                // nothing left to release
            }
        }
    }
}
