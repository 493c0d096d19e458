/*
 * Stand-in for the commons library's service registry (not served by any registry): the program's
 * start registers each service under a name or a class, and callers look it up.
 */
package com.jsits.commons.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceUtil {
    private static final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

    public static void register(String name, Object service) {
        services.put(name, service);
    }

    public static void register(Class<?> type, Object service) {
        register(type.getName(), service);
    }

    public static Object getService(String name) {
        return services.get(name);
    }

    public static Object getService(Class<?> type) {
        return getService(type.getName());
    }
}
