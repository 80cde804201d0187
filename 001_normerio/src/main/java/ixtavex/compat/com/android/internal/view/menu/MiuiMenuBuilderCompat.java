/*
 * Calls the hidden MenuBuilder.close(boolean) by reflection. A static block resolves and unlocks
 * the method once, and close invokes it on a builder passed as Object.
 */
package ixtavex.compat.com.android.internal.view.menu;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import prinodor.com.miui.internal.variable.VariableExceptionHandler;

public class MiuiMenuBuilderCompat {
    private static final String TAG = "MenuBuilder";
    /**
     * Stays null if the class or the method is missing; close then throws NullPointerException
     * inside its try, and the RuntimeException branch passes it to VariableExceptionHandler.
     */
    private static Method close;
    static {
        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            close = clazz.getDeclaredMethod("close", boolean.class);
            close.setAccessible(true);
        } catch (ClassNotFoundException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (NoSuchMethodException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
    }

    /**
     * Returns nothing, so a caller cannot tell whether the menu actually closed.
     */
    public static void close(Object builder, boolean allMenusAreClosing) {
        try {
            close.invoke(builder, allMenusAreClosing);
        } catch(RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (InvocationTargetException e) {
           VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
    }
}
