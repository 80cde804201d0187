/*
 * Base fragment for a page in a tab pager whose activity shows a menu bar at the bottom. It
 * implements the tab callbacks with neutral defaults, with no menu and no scroll effect, predicate
 * or checker, so subclasses override only what they need. setMenuBarEnabled records whether bottom
 * padding is wanted, and onActivityCreated applies it by growing the root view's bottom padding by
 * the host's placeholder height.
 */
package miui.v5.bridge;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import miui.v5.widget.ScrollPredicate;
import miui.v5.widget.Stretchable;

public class BaseTabFragment extends Fragment implements TabPageCallbacks {
    /**
     * Set by setMenuBarEnabled and reported by isBottomBarShown; it is read only in
     * onActivityCreated, so changing it later does not alter the padding by itself.
     */
    private boolean paddingEnabled;
    private boolean selected;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.paddingEnabled) {
            applyPadding(true);
        }
    }

    @Override
    public boolean isMovable() {
        return this.selected;
    }

    @Override
    public void setMenuBarEnabled(boolean enabled) {
        this.paddingEnabled = enabled;
    }

    @Override
    public boolean isBottomBarShown() {
        return this.paddingEnabled;
    }

    /**
     * The hosting activity must be a MenuBarActivity or the cast throws; returns 0 while the
     * fragment is detached.
     */
    public int getActionBarHeight() {
        MenuBarActivity menuBarActivity = (MenuBarActivity) getActivity();
        if (menuBarActivity != null) {
            return menuBarActivity.getBottomPlaceholderHeight();
        }
        return 0;
    }

    @Override
    public void onMenuPrepared(Menu menu) {
    }

    @Override
    public void onMenuChanged(Menu menu) {
    }

    @Override
    public boolean onCreateMenu(Menu menu, MenuInflater menuInflater) {
        return false;
    }

    @Override
    public void onMenuModeSwitch(Menu menu, int i) {
    }

    @Override
    public boolean shouldShowMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onExtraMenuItem(MenuItem menuItem) {
        return false;
    }

    @Override
    public Stretchable getEffect() {
        return null;
    }

    @Override
    public ScrollPredicate getScrollPredicate() {
        return null;
    }

    @Override
    public ScrollChecker getScrollChecker() {
        return null;
    }

    @Override
    public void onLayoutChanged(int i, int i2) {
    }

    /**
     * Adds or removes the bar height from the bottom padding only, so calls must be paired: two
     * adds with a 48 px bar grow the padding by 96. Nothing happens without a view or when the
     * height is 0 or less.
     */
    protected void applyPadding(boolean add) {
        int actionbarHeight;
        View view = getView();
        if (view != null && (actionbarHeight = getActionBarHeight()) > 0) {
            int paddingLeft = view.getPaddingLeft();
            int paddingRight = view.getPaddingRight();
            int paddingTop = view.getPaddingTop();
            int paddingBottom = view.getPaddingBottom();
            if (add) {
                paddingBottom += actionbarHeight;
            } else {
                paddingBottom -= actionbarHeight;
            }
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
}
