/*
 * Stand-in for the web-service container that loads the controllers: a small HTTP server (the
 * JDK's) that serves each @WebExporter method of the controllers it is given at its path. A
 * request's JSON body becomes the method's one parameter; a Response is written back as JSON and
 * an Excel2003Response as its .xls bytes. An unknown path answers 404, and a method that throws
 * answers 400 with its exception.
 */
package com.belterex.boulevard.webservice;

import com.belterex.boulevard.service.exporter.WebExporter;
import com.belterex.boulevard.webservice.export.Excel2003Response;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class WebExporterServer {
    private static final Logger logger = Logger.getLogger(WebExporterServer.class);

    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final Map<String, Object> controllers = new HashMap<String, Object>();
    private final Map<String, Method> methods = new HashMap<String, Method>();
    private final HttpServer server;

    public WebExporterServer(String host, int port, Object... controllerList) throws IOException {
        for (Object controller : controllerList) {
            for (Method method : controller.getClass().getMethods()) {
                WebExporter exporter = method.getAnnotation(WebExporter.class);
                if (exporter != null) {
                    controllers.put(exporter.value(), controller);
                    methods.put(exporter.value(), method);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Method method = methods.get(path);
            if (method == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", ("no service at " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object[] args = new Object[method.getParameterCount()];
            if (args.length == 1) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                args[0] = mapper.readValue(body.isBlank() ? "{}" : body, method.getParameterTypes()[0]);
            }
            Object result = method.invoke(controllers.get(path), args);
            if (result instanceof Excel2003Response) {
                Excel2003Response excel = (Excel2003Response) result;
                String name = URLEncoder.encode(excel.getFileName() + ".xls", StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''" + name);
                byte[] bytes = excel.getByteArrayOutputStream() == null ? new byte[0]
                        : excel.getByteArrayOutputStream().toByteArray();
                send(exchange, 200, "application/vnd.ms-excel", bytes);
            } else {
                send(exchange, 200, "application/json; charset=UTF-8", mapper.writeValueAsBytes(result));
            }
        } catch (Exception e) {
            logger.error("request failed", e);
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            send(exchange, 400, "text/plain; charset=UTF-8", String.valueOf(cause).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
