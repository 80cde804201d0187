package ixtavex.internal.reflect.android.internal.view.menu;

import com.android.internal.view.menu.MenuBuilder;

/** The platform MenuBuilder's hidden calls. */
public class MenuBuilderAccessor {
    private MenuBuilderAccessor() {
    }

    /** Closes the menu; with allMenusAreClosing, its parent menus too. */
    public static void close(MenuBuilder menu, boolean allMenusAreClosing) {
        menu.close(allMenusAreClosing);
    }
}
