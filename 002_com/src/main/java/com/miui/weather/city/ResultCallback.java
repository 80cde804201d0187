package com.miui.weather.city;

import java.util.ArrayList;

/**
 * Gets the cities that a CityQueryTask found, with the cookie its request was given.
 */
public interface ResultCallback {
    void onResult(ArrayList result, Object cookie);
}
