/*
 * Shared harness for the integration tests. The first start boots the application on an in-memory
 * H2 database in Oracle mode and on an OS-chosen port, then keeps that one server in a static
 * field for the rest of the run. Every start, the first included, empties all tables so each test
 * begins with no rows, although the server and any caches it holds live on. Requests go over real
 * HTTP to /Service/Interval/, and SQL runs on connections from the factory the application
 * registers.
 */
package com.belterex.Interval;

import com.belterex.boulevard.webservice.WebExporterServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.util.ServiceUtil;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Starts the service once, as IntervalApplication does, on an in-memory database and a free port;
 * posts JSON to it and runs SQL on its database.
 */
public final class TestApp {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    /**
     * Null until the first start. The HTTP helpers and the connection lookup need start to have
     * run first.
     */
    private static WebExporterServer server;

    private TestApp() {
    }

    public static synchronized void start() throws Exception {
        // Only the first call boots the application, because the system properties are read when
        // it starts.
        if (server == null) {
            // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so data
            // written by the server stays visible to the test's own connections.
            System.setProperty("jdbc.url", "jdbc:h2:mem:interval;DB_CLOSE_DELAY=-1;MODE=Oracle;"
                    + "INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
            // Port 0 lets the OS choose a free port, which the server reports back through
            // getPort.
            System.setProperty("http.port", "0");
            server = IntervalApplication.start();
        }
        // Runs on every call, so each test starts empty even though the server is shared.
        sql("DELETE FROM DIM_POWER", "DELETE FROM DIM_INTERVAL_GROUP", "DELETE FROM DIM_INTERVAL",
                "DELETE FROM DIM_INTERVAL_DEVICE", "DELETE FROM DIM_LICENSE_CAMERA", "DELETE FROM DIM_VIOLATION_AGENCY",
                "DELETE FROM DIM_VIOLATION_RECORD", "DELETE FROM DIM_VIOLATION_VALID", "DELETE FROM DIM_VIOLATION_INVALID",
                "DELETE FROM DIM_SYS_ACCOUNT", "DELETE FROM DIM_VIOLATION_RECORD_HIS", "DELETE FROM INTERVAL_PLATE_RECORD",
                "DELETE FROM DIM_VIOLATION_TYPE");
    }

    public static byte[] postBytes(String service, String json) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.getPort()
                + "/Service/Interval/" + service)).POST(HttpRequest.BodyPublishers.ofString(json)).build();
        // The body is returned whatever the HTTP status, so errors surface as JSON fields such as
        // retCode.
        return CLIENT.send(request, HttpResponse.BodyHandlers.ofByteArray()).body();
    }

    public static JsonNode post(String service, String json) throws Exception {
        return MAPPER.readTree(postBytes(service, json));
    }

    public static void sql(String... statements) throws Exception {
        // Statements run in order on one connection. The first failure throws and skips the rest.
        try (Connection con = connection(); Statement st = con.createStatement()) {
            for (String statement : statements) {
                st.execute(statement);
            }
        }
    }

    /** The first column of the first row. */
    public static String query(String sql) throws Exception {
        try (Connection con = connection(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            // Null when the query yields no row.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private static Connection connection() throws Exception {
        // Fetched per call from the registry, so it works only after the application has started.
        return ((ConnectionFactory) ServiceUtil.getService("intervalConnectionFactory")).getConnection();
    }
}
