package normerio.miui.msim.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection calls on vendor telephony classes: finds the named method with the given parameter
 * types (public, else declared and made accessible) and invokes it.
 */
public class ReflecterHelper {

    public static Object invokeMethod(Object receiver, String methodName, Class<?>[] paramTypes,
            Object[] args) throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        return findMethod(receiver.getClass(), methodName, paramTypes).invoke(receiver, args);
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] args,
            Class<?>[] paramTypes) throws ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, IllegalAccessException {
        return findMethod(Class.forName(className), methodName, paramTypes).invoke(null, args);
    }

    private static Method findMethod(Class<?> cls, String methodName, Class<?>[] paramTypes)
            throws NoSuchMethodException {
        try {
            return cls.getMethod(methodName, paramTypes);
        } catch (NoSuchMethodException e) {
            for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod(methodName, paramTypes);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException ignored) {
                }
            }
            throw e;
        }
    }
}
