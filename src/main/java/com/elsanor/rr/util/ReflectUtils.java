/*
 * Reads a field by name through reflection. It walks from the target's own class up through its
 * superclasses until one declares the field, so the nearest declaration wins when a name is
 * shadowed.
 */
package com.elsanor.rr.util;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * Reads a field of the target, private or inherited; null when there is none or it cannot be
     * read.
     */
    public static Object getField(Object target, String fieldName) {
        // target must not be null, because getClass is called on it.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
