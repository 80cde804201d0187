/*
 * Reads and writes a named field through reflection, forcing access, and turns every failure into
 * a return value instead of an exception.
 */
package com.miui.mihome;

import java.lang.reflect.Field;

public class ReflectionUtils {
    /**
     * getDeclaredField finds only fields declared on tartgetCls itself, not inherited ones, so
     * callers must pass the declaring class; any exception is printed and reported as false.
     */
    public static boolean setFieldValue(Class tartgetCls, String fieldName, Object object, Object value) {
        boolean success = true;
        try {
            Field field = tartgetCls.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(object, value);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Returns null both when the lookup or read fails and when the field really holds null, so
     * callers cannot tell the two apart.
     */
    public static Object getFieldValue(Class tartgetCls, String fieldName, Object object) {
        try {
            Field field = tartgetCls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            return null;
        }
    }
}
