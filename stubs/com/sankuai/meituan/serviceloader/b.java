/*
 * Stand-in for the app's service loader (com.sankuai.meituan.serviceloader): the implementations
 * registered under a key are the class names listed, one a line, in the class path resource
 * META-INF/serviceloader/<key> (a class listed twice is one service); each lookup makes new instances
 * of them.
 */
package com.sankuai.meituan.serviceloader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class b {
    private b() {
    }

    public static <T> List<T> a(Class<T> type, String key) {
        Set<String> names = new LinkedHashSet<>();
        List<T> services = new ArrayList<>();
        ClassLoader loader = b.class.getClassLoader();
        try {
            Enumeration<URL> files = loader.getResources("META-INF/serviceloader/" + key);
            while (files.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        line = line.trim();
                        if (!line.isEmpty()) {
                            names.add(line);
                        }
                    }
                }
            }
            for (String name : names) {
                services.add(type.cast(Class.forName(name, true, loader).getDeclaredConstructor().newInstance()));
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("service " + key + " cannot be loaded", e);
        }
        return services;
    }
}
