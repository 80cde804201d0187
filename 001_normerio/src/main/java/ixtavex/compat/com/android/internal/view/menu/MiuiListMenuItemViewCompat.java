/*
 * Reaches four hidden methods of the internal MenuItemImpl class by reflection, so menu item views
 * can read an item's shortcut and title. A static block finds the class by name, then looks up
 * each method in turn and makes it accessible. Each static wrapper invokes one method on an item
 * passed as Object. Errors are reported to VariableExceptionHandler under the ListMenuItemView
 * tag, and the wrapper then returns false, 0 or null in their place.
 */
package ixtavex.compat.com.android.internal.view.menu;

import com.android.internal.view.menu.MenuView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import prinodor.com.miui.internal.variable.VariableExceptionHandler;

public class MiuiListMenuItemViewCompat {
    private static final String TAG = "ListMenuItemView";
    private static Method shouldShowShortcut;
    private static Method getShortcut;
    private static Method getShortcutLabel;
    private static Method getTitleForItemView;
    static {
        // The lookups run in order inside one try, so a missing method leaves its field and every
        // later field null, while earlier ones stay usable.
        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.android.internal.view.menu.MenuItemImpl");
            shouldShowShortcut = clazz.getDeclaredMethod("shouldShowShortcut");
            shouldShowShortcut.setAccessible(true);

            getShortcut = clazz.getDeclaredMethod("getShortcut");
            getShortcut.setAccessible(true);

            getShortcutLabel = clazz.getDeclaredMethod("getShortcutLabel");
            getShortcutLabel.setAccessible(true);

            // Unlike the other three, this method takes the item view as a parameter, so the
            // lookup must name MenuView.ItemView as the argument type.
            getTitleForItemView = clazz.getDeclaredMethod("getTitleForItemView", MenuView.ItemView.class);
            getTitleForItemView.setAccessible(true);
        } catch (ClassNotFoundException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (NoSuchMethodException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
    }

    public static boolean shouldShowShortcut(Object item) {
        boolean ret = false;
        try {
            // A null Method field makes invoke throw NullPointerException, and an item that is not
            // a MenuItemImpl makes it throw IllegalArgumentException; both are RuntimeExceptions
            // and leave ret false.
            ret = (Boolean) shouldShowShortcut.invoke(item);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (InvocationTargetException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
        return ret;
    }

    public static char getShortcut(Object item) {
        char ret = 0;
        try {
            // The boxed Character is unboxed here, so a null result also ends in the
            // RuntimeException branch with ret still 0.
            ret = (Character) getShortcut.invoke(item);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (InvocationTargetException e) {
           VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
        return ret;
    }

    public static String getShortcutLabel(Object item) {
        String ret = null;
        try {
            ret = (String) getShortcutLabel.invoke(item);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (InvocationTargetException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
        return ret;
    }

    public static CharSequence getTitleForItemView(Object item, MenuView.ItemView itemView) {
        CharSequence ret = null;
        try {
            ret = (CharSequence) getTitleForItemView.invoke(item, itemView);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (InvocationTargetException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
        return ret;
    }
}
