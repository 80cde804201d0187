package com.miui.weather.city;

/**
 * Mutable flags shared between a search request and the views that react to it.
 */
public class CitySearchState {
    public boolean resultFound = false;
    public boolean searchEnabled = true;
}
