package com.xiaomi.common.library.reflection;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection on the platform's hidden members. The NoThrow lookups answer null for what the
 * platform lacks; the field and call helpers log a failure and carry on.
 */
public class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    private ReflectionUtils() {
    }

    public static Class<?> loadClassNoThrow(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }

    /** The method declared by the class or one of its superclasses, made accessible, or null. */
    public static Method findMethodNoThrow(Class<?> clazz, String name, Class<?>... parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /** The field declared by the class or one of its superclasses, made accessible, or null. */
    public static Field findFieldNoThrow(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /** Calls the method of that name on the object, finding it by the arguments' classes. */
    public static Object callPrivateMethod(Object target, String name, Object... args) {
        return callPrivateMethod(target.getClass(), target, name, args);
    }

    public static Object callPrivateMethod(Class<?> clazz, Object target, String name, Object... args) {
        Method method = findMethod(clazz, name, args);
        if (method == null) {
            Log.w(TAG, "no method " + name + " in " + clazz);
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            Log.w(TAG, "cannot call " + name, e);
        } catch (InvocationTargetException e) {
            Log.w(TAG, name + " failed", e.getCause());
        }
        return null;
    }

    private static Method findMethod(Class<?> clazz, String name, Object[] args) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        return Character.class;
    }

    /** The value of the named field of the class in target (null for a static), or null. */
    public static Object getFieldValue(Class<?> clazz, String name, Object target) {
        Field f = findFieldNoThrow(clazz, name);
        if (f == null) {
            return null;
        }
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            Log.w(TAG, "cannot read " + name, e);
            return null;
        }
    }

    public static Object getPrivateField(Object target, String name) {
        return getFieldValue(target.getClass(), name, target);
    }

    /** Sets the named field of the class in target; true when it was set. */
    public static boolean setFieldValue(Class<?> clazz, String name, Object target, Object value) {
        Field f = findFieldNoThrow(clazz, name);
        if (f == null) {
            return false;
        }
        try {
            f.set(target, value);
            return true;
        } catch (IllegalAccessException e) {
            Log.w(TAG, "cannot write " + name, e);
            return false;
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "cannot write " + name, e);
            return false;
        }
    }

    public static boolean modifyFieldValue(Class<?> clazz, String name, Object target, Object value) {
        return setFieldValue(clazz, name, target, value);
    }
}
