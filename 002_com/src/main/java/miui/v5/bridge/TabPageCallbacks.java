/*
 * Contract a tab page fragment fulfils so the tab activities can route to it: menu creation,
 * preparation, item handling and mode changes, bottom bar and movability queries, plus the scroll,
 * layout and effect interfaces it extends.
 */
package miui.v5.bridge;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import miui.v5.widget.EffectProvider;
import miui.v5.widget.LayoutChangeListener;
import miui.v5.widget.ScrollPredicateProvider;

public interface TabPageCallbacks extends ScrollCheckerProvider, LayoutChangeListener, ScrollPredicateProvider, EffectProvider {
    boolean isMovable();

    boolean isBottomBarShown();

    void onMenuChanged(Menu menu);

    boolean onCreateMenu(Menu menu, MenuInflater menuInflater);

    boolean onExtraMenuItem(MenuItem menuItem);

    void onMenuModeSwitch(Menu menu, int i);

    void onMenuPrepared(Menu menu);

    boolean shouldShowMenu(Menu menu);

    void setMenuBarEnabled(boolean z);
}
