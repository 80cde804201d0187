/*
 * Holds window flag constants and adds a menu-key flag to windows that need a soft menu key. The
 * static block picks the flag value once, by SDK level. setSoftMenuKey adds that flag when either
 * BuildModelUtil check passes, but the second check counts only if the window's context class
 * isn't com.android.launcher2.Launcher.
 */
package ixtavex.compat.android.view;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import ming.util.BuildModelUtil;

public class MiuiWindowManagerCompat {
    public static final int FLAG_TRANSLUCENT_STATUS = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    public static final int FLAG_TRANSLUCENT_NAVIGATION = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

    // Value of the hidden WindowManager.LayoutParams.FLAG_NEEDS_MENU_KEY
    private static int FLAG_NEEDS_MENU_KEY_V14 = 134217728;
    /**
     * Shifting left by 3 multiplies by 8: 134217728 << 3 gives 1073741824.
     */
    private static int FLAG_NEEDS_MENU_KEY_V19 = FLAG_NEEDS_MENU_KEY_V14 << 3;

    /**
     * Below ICE_CREAM_SANDWICH neither branch runs, so this keeps Java's default of 0 and addFlags
     * sets no bits.
     */
    public static int FLAG_NEEDS_MENU_KEY;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FLAG_NEEDS_MENU_KEY = FLAG_NEEDS_MENU_KEY_V19;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            FLAG_NEEDS_MENU_KEY = FLAG_NEEDS_MENU_KEY_V14;
        }
    }

    /*
     * 需要软菜单键的机型上为窗口加上菜单键标志
     */
    public static void setSoftMenuKey(Object window) {
        // Any object that isn't a Window makes this cast throw ClassCastException.
        Window win = (Window) window;
        String className = win.getContext().getClass().getName();
        if (BuildModelUtil.isNeedSoftMenuKey() || (BuildModelUtil.isMeiZu() && !"com.android.launcher2.Launcher".equals(className))) {
            win.addFlags(FLAG_NEEDS_MENU_KEY);
        }
    }
}
