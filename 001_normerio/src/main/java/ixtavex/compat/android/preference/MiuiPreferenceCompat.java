/*
 * Calls hidden methods and fields of android.preference.Preference by reflection. The static block
 * looks up two methods and two fields once, and the static wrappers reuse them. Each wrapper
 * passes failures to the shared exception handler and, once that returns, falls back to a default
 * value. A handle whose lookup failed stays null, so using it throws NullPointerException, which
 * the RuntimeException catch also hands to the handler. The right-arrow flag uses the preference's
 * extras bundle instead of reflection.
 */
package ixtavex.compat.android.preference;

import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import prinodor.com.miui.internal.variable.VariableExceptionHandler;

public class MiuiPreferenceCompat {

    private static final String TAG = "Preference";

    private static Method setEnabledStateOnViews;

    private static Method callChangeListener;

    private static Field mIcon;
    private static Field mIconResId;

    private static final String RIGHT_ARROW_KEY = "RightArrow";

    static {
        try {
            // Lookups run in order, and the first failure jumps to a catch, so that handle and
            // every handle after it stay null.
            Class<?> clazz = Class.forName("android.preference.Preference");
            setEnabledStateOnViews = clazz.getDeclaredMethod("setEnabledStateOnViews", View.class, boolean.class);
            setEnabledStateOnViews.setAccessible(true);

            callChangeListener = clazz.getDeclaredMethod("callChangeListener", Object.class);
            callChangeListener.setAccessible(true);

            mIcon = clazz.getDeclaredField("mIcon");
            mIcon.setAccessible(true);

            mIconResId = clazz.getDeclaredField("mIconResId");
            mIconResId.setAccessible(true);
        } catch (ClassNotFoundException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (NoSuchMethodException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (NoSuchFieldException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
    }

    public static void setEnabledStateOnViews(Preference thiz, View v, boolean enabled) {
        try {
            // The preference is the receiver, and an exception thrown inside the hidden method
            // arrives wrapped in InvocationTargetException.
            setEnabledStateOnViews.invoke(thiz, v, enabled);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (InvocationTargetException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
    }

    public static boolean callChangeListener(Preference thiz, Object newValue) {
        try {
            // The result comes back boxed. On failure false is returned, so a failed call looks
            // the same as a listener that rejected the new value.
            return (Boolean) callChangeListener.invoke(thiz, newValue);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (InvocationTargetException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }

        return false;
    }

    public static void setIcon(Object preference, Drawable icon) {
        try {
            // Only the field is set and no Preference method runs, so nothing is told about the
            // new icon.
            mIcon.set(preference, icon);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
    }

    public static int getIconResId(Object preference) {
        try {
            // Field.get boxes the int, hence the Integer cast. On failure the result is -1.
            return (Integer) mIconResId.get(preference);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
        return -1;
    }

    /**
     * Stores the right arrow flag in the preference's extras.
     */
    public static void setRightArrow(Preference thiz, boolean rightArrow) {
        // Stored under RIGHT_ARROW_KEY for hasRightArrow to read back. Until this is called,
        // hasRightArrow reports true.
        thiz.getExtras().putBoolean(RIGHT_ARROW_KEY, rightArrow);
    }

    /**
     * Reads the right arrow flag from the preference's extras, true by default.
     */
    public static boolean hasRightArrow(Preference thiz) {
        return thiz.getExtras().getBoolean(RIGHT_ARROW_KEY, true);
    }

}
