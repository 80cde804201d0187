/*
 * Opens on two action-bar tabs, recent and favorite, each backed by its fragment class and set up
 * right after super.onCreate.
 */
package com.miui.yellowpage.activity;

import android.app.ActionBar;
import android.os.Bundle;

import com.miui.selterix.R;
import com.miui.yellowpage.ui.FavoriteYellowPageFragment;
import com.miui.yellowpage.ui.RecentYellowPageFragment;

public class GeneralYellowPageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabs();
    }

    private void setupTabs() {
        // The inherited action bar is attached to this activity and its fragment manager before
        // any tab is added.
        this.mActionBar.attach(this, getFragmentManager());
        ActionBar.Tab recentTab = this.mActionBar.newTab().setText(R.string.general_recent_title);
        this.mActionBar.addTabFragment("RecentYellowPageFragment", recentTab, RecentYellowPageFragment.class, null, false);
        ActionBar.Tab favoriteTab = this.mActionBar.newTab().setText(R.string.general_favorite_title);
        this.mActionBar.addTabFragment("FavoriteYellowPageFragment", favoriteTab, FavoriteYellowPageFragment.class, null, false);
    }
}
