package com.didi.one.login.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.TreeMap;

/**
 * Request parameters sent as a sorted map of their fields.
 */
public class DTreeMap extends TreeMap<String, String> {

    /**
     * Puts every non-static, non-null field of the subclass into the map, as text under its name.
     */
    public void putAll() {
        for (Class<?> c = getClass(); c != DTreeMap.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    if (value != null) {
                        put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
