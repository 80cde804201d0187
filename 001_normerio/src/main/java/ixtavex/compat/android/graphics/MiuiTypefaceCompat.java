/*
 * Writes an int into a named field declared on Typeface by reflection, so a built typeface's style
 * value can be changed. Missing fields, values the field can't take and access failures go to the
 * shared exception handler instead of reaching the caller.
 */
package ixtavex.compat.android.graphics;

import android.graphics.Typeface;

import java.lang.reflect.Field;

import prinodor.com.miui.internal.variable.VariableExceptionHandler;

public class MiuiTypefaceCompat {

    private static final String TAG = "MiuiTypefaceCompat";
    
    private static final Class<?> sClass = Typeface.class;
    
    public static final String M_STYLE_FIELD = "mStyle";
    
    
    public static void setTypefaceStyle(Typeface tf, String field, int type)  {
        try {
            // The field is looked up on every call, and only fields declared directly on Typeface
            // are found, not inherited ones.
            Field mField = sClass.getDeclaredField(field);
            mField.setAccessible(true);
            mField.setInt(tf, type);
        } catch (IllegalArgumentException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (NoSuchFieldException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
    }
    
}
