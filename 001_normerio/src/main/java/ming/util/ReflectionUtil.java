/*
 * Reads and writes fields and invokes methods on classes looked up by fully qualified name through
 * Java reflection, forcing access with setAccessible. Every method catches the checked reflection
 * exceptions, logs them under one tag and carries on, so a failure shows up only as a null result
 * or as nothing happening. Unchecked ones, such as a wrong argument type, still propagate to the
 * caller.
 */
package ming.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Get or call any field or method by reflection
 *
 */
public class ReflectionUtil {
    private static final String TAG = "ReflectionUtil";

    /**
     * Looks only at fields declared on the named class itself, not inherited ones; pass null as
     * obj for a static field. Returns null both on failure and when the field really holds null.
     */
    public static Object getField(String className, String fieldName, Object obj) {
        Object ret = null;

        try {
            final Class<?> cls = Class.forName(className);
            final Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            ret = field.get(obj);
        } catch (final ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException", e);
        } catch (final NoSuchFieldException e) {
            Log.e(TAG, "NoSuchFieldException", e);
        } catch (final IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException", e);
        }

        return ret;
    }

    /**
     * As in getField, a missing class or field or denied access is only logged, so the caller
     * cannot tell whether the write happened.
     */
    public static void setField(String className, String fieldName, Object obj, Object value) {
        try {
            final Class<?> cls = Class.forName(className);
            final Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (final ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException", e);
        } catch (final NoSuchFieldException e) {
            Log.e(TAG, "NoSuchFieldException", e);
        } catch (final IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException", e);
        }
    }

    /**
     * Uses getMethod, so only public methods (inherited ones included) match, and the parameter
     * types must equal the arguments' runtime classes exactly; an int parameter never matches its
     * boxed Integer argument. With no arguments the type array stays null, which reflection treats
     * as a no-argument signature.
     */
    public static Object callMethod(String className, String methodName, Object obj, Object... params) {
        Object ret = null;

        try {
            final Class<?> cls = Class.forName(className);

            Class[] paramsClass = null;
            if (params != null && params.length > 0) {
                paramsClass = new Class[params.length];
                // For example, the arguments ("a", null) yield the types {String, String}.
                for (int i = 0; i < paramsClass.length; ++i) {
                    // a null argument falls back to the first argument's type, or Object if that is null too
                    paramsClass[i] = params[i] != null ? params[i].getClass()
                            : (params[0] != null ? params[0].getClass() : Object.class);
                }
            }
            final Method method = cls.getMethod(methodName, paramsClass);
            method.setAccessible(true);
            // The result is null for void methods as well as on failure; an exception thrown by
            // the target method is logged wrapped in InvocationTargetException.
            ret = method.invoke(obj, params);
        } catch (final ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException", e);
        } catch (final NoSuchMethodException e) {
            Log.e(TAG, "NoSuchMethodException", e);
        } catch (final IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException", e);
        } catch (final InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException", e);
        }

        return ret;
    }

}
