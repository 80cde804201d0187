package com.miui.weather.view;

/**
 * The overlay that hosts the city views: they ask it to open the search or to close.
 */
public interface CitySelectionListener {
    void openSearch();

    void close();
}
