package ixtavex.internal.reflect.android.internal.view.menu;

import com.android.internal.view.menu.ListMenuPresenter;
import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuDialogHelper;

import java.lang.reflect.Field;

/** Reads and writes the platform MenuDialogHelper's own fields (its menu and list presenter). */
public class MenuDialogHelperAccessor {
    private MenuDialogHelperAccessor() {
    }

    private static Field field(String name) {
        try {
            Field f = MenuDialogHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException("MenuDialogHelper has no field " + name, e);
        }
    }

    private static Object get(MenuDialogHelper helper, String name) {
        try {
            return field(name).get(helper);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static MenuBuilder getMenu(MenuDialogHelper helper) {
        return (MenuBuilder) get(helper, "mMenu");
    }

    public static ListMenuPresenter getPresenter(MenuDialogHelper helper) {
        return (ListMenuPresenter) get(helper, "mPresenter");
    }

    public static void setPresenter(MenuDialogHelper helper, ListMenuPresenter presenter) {
        try {
            field("mPresenter").set(helper, presenter);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
