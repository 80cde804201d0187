/*
 * Tracks action bar tab selection for the host activity. On each selection it moves
 * pendingPosition to the new tab, and if either the old or the new page's fragment reports itself
 * movable it enables the menu bar. Reselect and unselect do nothing.
 */
package miui.v5.bridge;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;

class TabSelectionListener implements ActionBar.TabListener {
    final MiuiTabActivity host;

    TabSelectionListener(MiuiTabActivity miuiTabActivity) {
        this.host = miuiTabActivity;
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        boolean previousMovable;
        // The old position must be read before pendingPosition is overwritten, or both lookups
        // would hit the new tab.
        int previousPosition = this.host.pendingPosition;
        this.host.pendingPosition = tab.getPosition();
        boolean currentMovable = false;
        Fragment previous = this.host.tabPagerAdapter.getFragment(previousPosition);
        if (previous instanceof TabPageCallbacks) {
            previousMovable = ((TabPageCallbacks) previous).isMovable();
        } else {
            previousMovable = false;
        }
        Fragment current = this.host.tabPagerAdapter.getFragment(this.host.pendingPosition);
        if (current instanceof TabPageCallbacks) {
            currentMovable = ((TabPageCallbacks) current).isMovable();
        }
        // The bar is only switched on here; PageSelectionListener switches it off when a page is
        // selected.
        if (previousMovable || currentMovable) {
            this.host.setMenuBarEnabled(true);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }
}
