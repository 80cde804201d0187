/*
 * Reads and writes two private fields of MenuDialogHelper, its menu and its list presenter,
 * through Field handles unlocked once in a static block. The helper is passed as Object. Access
 * errors are reported to VariableExceptionHandler, and the getters then return null.
 */
package ixtavex.compat.com.android.internal.view.menu;

import com.android.internal.view.menu.ListMenuPresenter;
import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuDialogHelper;

import java.lang.reflect.Field;

import prinodor.com.miui.internal.variable.VariableExceptionHandler;

public class MiuiMenuDialogHelperCompat {
    private static final String TAG = "MenuDialogHelper";
    private static Field mMenuField;
    private static Field mPresenterField;
    static {
       // The class is referenced directly rather than by name, so only the field lookups can fail
       // here; a missing mMenu also skips the mPresenter lookup.
       Class<?> clazz = MenuDialogHelper.class;
       try {
           mMenuField = clazz.getDeclaredField("mMenu");
           mMenuField.setAccessible(true);

           mPresenterField = clazz.getDeclaredField("mPresenter");
           mPresenterField.setAccessible(true);
       } catch (NoSuchFieldException e) {
           VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
       }
    }

    public static MenuBuilder getMenu(Object helper) {
        MenuBuilder ret = null;
        try {
            // The cast sits inside the try, so a value of another type ends as a
            // ClassCastException in the RuntimeException branch.
            ret = (MenuBuilder) mMenuField.get(helper);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
        return ret;
    }

    public static ListMenuPresenter getPresenter(Object helper) {
        ListMenuPresenter ret = null;
        try {
            ret = (ListMenuPresenter) mPresenterField.get(helper);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
        return ret;
    }

    public static void setPresenter(Object helper, Object presenter) {
        try {
            // Field.set throws IllegalArgumentException when the presenter does not match the
            // field's declared type, and that is caught below.
            mPresenterField.set(helper, presenter);
        } catch (RuntimeException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        } catch (IllegalAccessException e) {
            VariableExceptionHandler.INSTANCE.onThrow(TAG, e);
        }
    }
}
