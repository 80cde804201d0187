package ixtavex.com.android.internal.view.menu;

/**
 * Called back by the presenters that show a MenuBuilder2 (the action bar's action and overflow
 * menus) when a sub menu opens or the menu closes.
 */
public interface MenuPresenterCallback {
    boolean onOpenSubMenu(MenuBuilder2 subMenu);

    void onCloseMenu(MenuBuilder2 menu, boolean allMenusAreClosing);
}
