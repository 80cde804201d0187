package normerio.miui.v5.app;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import miui.v5.bridge.PageChangeListener;
import miui.v5.bridge.TabController;

/**
 * The V5 action bar as the resource browser's screens use it: a tab controller whose tabs are
 * fragment pages (the activity's getMiuiActionBar()).
 */
public interface MiuiActionBar extends TabController {
    /** Told when the fragment pages scroll and when one is selected. */
    interface FragmentViewPagerChangeListener extends PageChangeListener {
    }

    /** Tabs added from now on are fragment pages of the activity's fragment manager. */
    void setFragmentViewPagerMode(Context context, FragmentManager fragmentManager);

    void addOnFragmentViewPagerChangeListener(FragmentViewPagerChangeListener listener);

    /** Adds a tab with the page of the fragment class; returns its position. */
    int addFragmentTab(String tag, ActionBar.Tab tab, Class<? extends Fragment> cls, Bundle args, boolean hasActionMenu);

    /** How many pages beside the current one stay created. */
    void setViewPagerOffscreenPageLimit(int limit);
}
