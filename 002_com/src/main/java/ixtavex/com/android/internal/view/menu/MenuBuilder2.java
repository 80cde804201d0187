package ixtavex.com.android.internal.view.menu;

import android.content.Context;
import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuPresenter;

/**
 * The platform's menu model, with callbacks typed on this class. A sub menu reports through the
 * MenuBuilder2 at its root.
 */
public class MenuBuilder2 extends MenuBuilder {

    public MenuBuilder2(Context context) {
        super(context);
    }

    static MenuBuilder2 of(MenuBuilder menu) {
        if (menu == null) {
            return null;
        }
        MenuBuilder root = menu.getRootMenu();
        return root instanceof MenuBuilder2 ? (MenuBuilder2) root : null;
    }

    public void setCallback(final MenuBuilderCallback callback) {
        setCallback(callback == null ? null : new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return callback.onMenuItemSelected(of(menu), item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
                callback.onMenuModeChange(of(menu));
            }
        });
    }

    /** The platform presenter callback that hands each call on to the given one. */
    public static MenuPresenter.Callback wrap(final MenuPresenterCallback callback) {
        return callback == null ? null : new MenuPresenter.Callback() {
            @Override
            public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
                callback.onCloseMenu(of(menu), allMenusAreClosing);
            }

            @Override
            public boolean onOpenSubMenu(MenuBuilder subMenu) {
                return callback.onOpenSubMenu(of(subMenu));
            }
        };
    }
}
