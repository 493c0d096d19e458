/*
 * Stand-in for the web-service container's exporter annotation (the container is not served by
 * any registry): marks a controller method served at the URL path it holds.
 */
package com.belterex.boulevard.service.exporter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WebExporter {
    String value();
}
