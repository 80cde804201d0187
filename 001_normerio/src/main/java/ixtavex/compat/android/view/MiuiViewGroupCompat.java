/*
 * Reads the hidden mChildren array of a ViewGroup by reflection, with the field resolved once in
 * the static block. Lookup and read failures go to the shared exception handler, and getChildren
 * then returns null.
 */
package ixtavex.compat.android.view;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import prinodor.com.miui.internal.variable.VariableExceptionHandler;

public class MiuiViewGroupCompat {
    private static final String TAG = "ViewGroup";

    private static Field mChildren;

    static {
        Class<ViewGroup> c = ViewGroup.class;
        try {
            mChildren = c.getDeclaredField("mChildren");
            mChildren.setAccessible(true);
        } catch (NoSuchFieldException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
    }

    public static View[] getChildren(Object viewGroup) {
        try {
            // Field.get returns the group's own array, not a copy, so writes to it change the
            // group itself.
            return (View[]) mChildren.get(viewGroup);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }

        return null;
    }

}
