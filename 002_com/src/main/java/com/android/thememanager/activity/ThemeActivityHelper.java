package com.android.thememanager.activity;

import android.app.Activity;
import android.view.View;

import com.miui.selterix.R;

import miui.mihome.resourcebrowser.activity.ItemChangeListener;

/**
 * The theme host of a ResourceActivity: the activity creates it and hands it to ResourceBrowser,
 * and the lists of its tabs redraw the activity's action bar and tab strip through it.
 */
public class ThemeActivityHelper implements ThemeHostActivity, ItemChangeListener {
    private final Activity activity;
    private boolean localMode;
    private SearchListener searchListener;

    public ThemeActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public void refreshState() {
        updateActionBar();
    }

    public void refreshViews() {
        updateTabs();
    }

    @Override
    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    /**
     * A search that comes back to the front is open again.
     */
    @Override
    public void onSearchResumed() {
        if (this.searchListener != null) {
            this.searchListener.onSearchOpened();
        }
    }

    @Override
    public void updateActionBar() {
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void updateTabs() {
        View tabs = this.activity.findViewById(R.id.pagerindicator);
        if (tabs != null) {
            tabs.invalidate();
        }
    }

    @Override
    public void onScrollDown() {
    }

    @Override
    public void onScrollUp() {
    }
}
