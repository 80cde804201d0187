/*
 * Two-tab screen for the user's apps. The tab count, titles and fragment classes all come from
 * MyAppsActivity$TabState, so index 0 shows LocalAppsFragment and index 1 shows
 * FavoriteListFragment. The refresh action goes to the selected tab's fragment only when that
 * fragment implements Refreshable.
 */
package com.xiaomi.market.ui;

import android.app.Fragment;
import android.os.Bundle;

import com.miui.selterix.R;
import com.xiaomi.market.widget.BaseTabActivity;
import com.xiaomi.market.widget.Refreshable;
import com.xiaomi.market.widget.TabInfo;

public class MyAppsActivity extends BaseTabActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base class setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getTabCount() {
        // Indexes 0 to count minus 1 are exactly the ones fromInt accepts; any other index throws.
        return MyAppsActivity$TabState.values().length;
    }

    @Override
    protected String getTabTitle(int index) {
        String title = null;
        switch (MyAppsActivity$TabState.fromInt(index)) {
            case LOCALAPPS:
                // Titles are read from resources on every call, not cached.
                title = this.getResources().getString(R.string.market_tab_local_apps);
                break;
            case Favorite:
                title = this.getResources().getString(R.string.market_tab_favorites);
                break;
        }
        return title;
    }

    @Override
    protected TabInfo createTabSpec(int index) {
        TabInfo tabSpec = null;
        switch (MyAppsActivity$TabState.fromInt(index)) {
            case LOCALAPPS:
                tabSpec = new TabInfo(LocalAppsFragment.class, null, false);
                break;
            case Favorite:
                tabSpec = new TabInfo(FavoriteListFragment.class, null, false);
                break;
        }
        return tabSpec;
    }

    @Override
    public void refresh() {
        // A null fragment, or one that is not Refreshable, makes refresh do nothing.
        Fragment selected = this.mActionBar.getFragmentAt(this.getSelectedTabIndex());
        if (selected instanceof Refreshable) {
            ((Refreshable) selected).refresh();
        }
    }
}
