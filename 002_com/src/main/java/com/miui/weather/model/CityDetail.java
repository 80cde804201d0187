/*
 * City subtype adding detail texts and coordinates, all stored as strings.
 */
package com.miui.weather.model;

public class CityDetail extends City {
    public String detailCode;
    public String detailName;
    public String detailRegion;
    public String detailNote;
    public String detailText;
    public String longitude;
    public String latitude;
}
