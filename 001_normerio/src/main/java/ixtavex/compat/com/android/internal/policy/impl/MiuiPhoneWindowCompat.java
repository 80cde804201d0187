/*
 * Wraps the hidden PhoneWindow class. A static block loads it by name and makes two of its
 * declared methods accessible, and the helpers invoke them on a window passed as a plain Object.
 * Lookup and call failures go to VariableExceptionHandler instead of being thrown from here, and
 * the helpers then fall back to false or null. Two more checks classify a window by its context's
 * type or class name.
 */
package ixtavex.compat.com.android.internal.policy.impl;

import android.view.View;
import android.view.Window;

import ixtavex.android.app.MiNGActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import prinodor.com.miui.internal.variable.VariableExceptionHandler;

public class MiuiPhoneWindowCompat {
    protected final static String NAME = "com.android.internal.policy.impl.PhoneWindow";
    public final static Class<?> CLASS;
    protected static Method requestFeature;
    protected static Method peekDecorView;

    static {
        // If the class is not found, CLASS is null and both method fields stay null, so each later
        // invoke throws NullPointerException, which the helpers' RuntimeException catch absorbs.
        Class<?> clazz = null;
        try {
            clazz = Class.forName(NAME);
        } catch (ClassNotFoundException e) {
            VariableExceptionHandler.INSTANCE.onThrow(NAME, e);
        }
        CLASS = clazz;

        Method mth1 = null;
        Method mth2 = null;
        if (CLASS != null) try {
            mth1 = CLASS.getDeclaredMethod("requestFeature", int.class);
            mth1.setAccessible(true);

            // Looked up only after requestFeature succeeds; if requestFeature is missing, the jump
            // to the catch leaves both fields null.
            mth2 = CLASS.getDeclaredMethod("peekDecorView");
            mth2.setAccessible(true);
        } catch (NoSuchMethodException e) {
            VariableExceptionHandler.INSTANCE.onThrow(NAME, e);
        }
        requestFeature = mth1;
        peekDecorView = mth2;
    }

    public static boolean requestFeature(Object thiz, int featureId) {
        boolean ret = false;
        try {
            ret = (Boolean) requestFeature.invoke(thiz, featureId);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(NAME + ".requestFeature", e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(NAME + ".requestFeature", e);
        } catch (InvocationTargetException e) {
            VariableExceptionHandler.INSTANCE.onThrow(NAME + ".requestFeature", e);
        }
        return ret;
    }

    public static View peekDecorView(Object thiz) {
        View v = null;
        try {
            v = (View) peekDecorView.invoke(thiz);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(NAME + ".peekDecorView", e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(NAME + ".peekDecorView", e);
        } catch (InvocationTargetException e) {
            VariableExceptionHandler.INSTANCE.onThrow(NAME + ".peekDecorView", e);
        }
        return v;
    }


    public static boolean isMiNGWindow(Object thiz) {
        return (thiz instanceof Window)
                && (((Window) thiz).getContext() instanceof MiNGActivity);
    }

    /**
     * True only for a Window whose context class name differs from the launcher2 Launcher class; a
     * non-Window gives false.
     */
    public static boolean isNotLauncherWindow(Object thiz) {
        return (thiz instanceof Window)
                && ((Window) thiz).getContext().getClass().getName().equals("com.android.launcher2.Launcher") == false;
    }

}
