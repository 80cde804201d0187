package com.android.thememanager.activity;

/**
 * The theme screen that ResourceBrowser holds while it is open: lists and the keyword search ask it
 * to redraw its action bar and tabs, and tell it when a search comes back.
 */
public interface ThemeHostActivity {

    void setSearchListener(SearchListener listener);

    void onSearchResumed();

    void updateActionBar();

    void updateTabs();
}
