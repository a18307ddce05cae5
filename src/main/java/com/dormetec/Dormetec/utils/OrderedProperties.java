package com.dormetec.Dormetec.utils;

import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that give their names back in the order the file lists them.
 */
public class OrderedProperties extends Properties {
    private final Set<String> names = new LinkedHashSet<>();

    @Override
    public synchronized Object put(Object key, Object value) {
        names.add(String.valueOf(key));
        return super.put(key, value);
    }

    @Override
    public Set<String> stringPropertyNames() {
        return new LinkedHashSet<>(names);
    }
}
