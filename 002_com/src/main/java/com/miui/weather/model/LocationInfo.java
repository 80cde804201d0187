/*
 * Coordinates and place names of a city, kept as strings.
 */
package com.miui.weather.model;

import android.text.TextUtils;

public class LocationInfo extends BaseCity {
    public String latitude;
    public String longitude;
    public String district;
    public String province;
    public String countryName;

    /**
     * Appends each non-empty field plus "_" in the order latitude, longitude, district, province,
     * country, so an all-empty object gives "". This tag starts JsonCity's pid.
     */
    public String getTag() {
        StringBuilder str = new StringBuilder();
        if (!TextUtils.isEmpty(latitude)) {
            str.append(latitude).append("_");
        }
        if (!TextUtils.isEmpty(longitude)) {
            str.append(longitude).append("_");
        }
        if (!TextUtils.isEmpty(district)) {
            str.append(district).append("_");
        }
        if (!TextUtils.isEmpty(province)) {
            str.append(province).append("_");
        }
        if (!TextUtils.isEmpty(countryName)) {
            str.append(countryName).append("_");
        }
        return str.toString();
    }
}
