/*
 * Stand-in for the commons library's configure service (not served by any registry): the values
 * of one properties file on the class path, read as UTF-8.
 */
package com.jsits.commons.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ConfigureService {
    private final Properties properties = new Properties();

    public ConfigureService(String resource) throws IOException {
        try (InputStream in = ConfigureService.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("configuration not found: " + resource);
            }
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    public String getConfig(String key) {
        return properties.getProperty(key);
    }
}
