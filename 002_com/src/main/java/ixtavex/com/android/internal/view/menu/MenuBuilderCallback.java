package ixtavex.com.android.internal.view.menu;

import android.view.MenuItem;

/**
 * Called back by a MenuBuilder2 when one of its items is selected or its mode changes.
 */
public interface MenuBuilderCallback {
    boolean onMenuItemSelected(MenuBuilder2 menu, MenuItem item);

    void onMenuModeChange(MenuBuilder2 menu);
}
