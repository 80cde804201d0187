package normerio.miui.v5.app;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import normerio.miui.v5.widget.MotionDetectStrategy;
import normerio.miui.v5.widget.PageScrollEffect;

/**
 * A page of a MiuiActivity (a MiuiFragment): the activity hands it the menu bar's calls and the
 * inertia of a fling, and asks it for its bottom placeholder, scroll effect, motion strategy and
 * layout observer.
 */
public interface MiuiViewPagerItem extends PageScrollEffect.Creator, MotionDetectStrategy.Creator,
        LayoutObserver.Creator {
    boolean isMenuBarEnabled();

    void setMenuBarEnabled(boolean enable);

    boolean isBottomPlaceholderEnabled();

    void setBottomPlaceHolderEnabled(boolean enable);

    int getBottomPlaceHolderHeight();

    void onInertiaMotion(int velocityY, int anchor);

    void onMenuBarOpen(Menu menu);

    void onMenuBarClose(Menu menu);

    boolean onCreateMenuBar(Menu menu, MenuInflater inflater);

    void onMenuBarModeChange(Menu menu, int mode);

    boolean onPrepareMenuBar(Menu menu);

    boolean onMenuBarItemSelected(MenuItem item);
}
