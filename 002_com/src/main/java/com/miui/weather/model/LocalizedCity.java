/*
 * One language's name, aliases, region and extra info for a city.
 */
package com.miui.weather.model;

import android.text.TextUtils;

public class LocalizedCity extends BaseCity {
    public String aliases;
    public String language;
    public String name;
    public String region;
    public String extraInfo;

    /**
     * Appends the non-empty name and aliases, each followed by "_"; JsonCity uses this in its pid.
     * Example: name "Foo" with empty aliases gives "Foo_".
     */
    public String getTag() {
        StringBuilder localCityTag = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            localCityTag.append(name).append("_");
        }
        if (!TextUtils.isEmpty(aliases)) {
            localCityTag.append(aliases).append("_");
        }
        return localCityTag.toString();
    }
}
