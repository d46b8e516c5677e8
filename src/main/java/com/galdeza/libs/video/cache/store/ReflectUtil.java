/*
 * Finds a field by name, including private ones, and reads its value; getFieldValue looks the
 * field up, makes it accessible and returns its value, or null if reading throws.
 */
package com.galdeza.libs.video.cache.store;

import java.lang.reflect.Field;

/**
 * Reflect 工具类
 */

public class ReflectUtil {

    public static Field getDeclaredField(Object object, String fieldName) {
        Field field = null;
        Class clazz = object.getClass();
        // Walks from the runtime class upward and stops before Object, so a subclass field hides a
        // superclass field of the same name; returns null if no class has a match.
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static Object getFieldValue(Object clazz, String fieldName) {
        Field field = getDeclaredField(clazz, fieldName);
        field.setAccessible(true);
        Object value = null;
        try {
            value = field.get(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
