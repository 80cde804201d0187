/*
 * Calls Drawable.getLayoutDirection through reflection: the Method is looked up once when the
 * class loads and is invoked on each call. A failed lookup only prints a stack trace. Any failure
 * at call time is passed to VariableExceptionHandler (runtime exceptions) or printed (reflection
 * exceptions), and the method then answers 0.
 */
package com.miui.internal.variable.v17;

import android.graphics.drawable.Drawable;

import prinodor.com.miui.internal.variable.VariableExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Android_Graphics_Drawable_Drawable_class extends prinodor.com.miui.internal.variable.Android_Graphics_Drawable_Drawable_class {
    private static Method getLayoutDirectionMethod;

    static {
        try {
            getLayoutDirectionMethod = Drawable.class.getMethod("getLayoutDirection", new Class[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutDirection(Drawable drawable) {
        try {
            // The boxed Integer result is unwrapped here, so a null result would raise a runtime
            // exception and go through the first catch.
            return ((Integer) getLayoutDirectionMethod.invoke(drawable, new Object[0])).intValue();
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow("android.graphics.drawable.Drawable.getLayoutDirection", e);
            return 0;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return 0;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
