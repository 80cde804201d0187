package com.android.thememanager.activity;

/**
 * Told by the theme host when its keyword search is opened or closed.
 */
public interface SearchListener {

    void onSearchOpened();

    void onSearchClosed();
}
