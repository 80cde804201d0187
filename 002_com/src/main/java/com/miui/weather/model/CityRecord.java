/*
 * Plain holder for one selected-city entry as returned by CityDatabase.querySelectedCities.
 */
package com.miui.weather.model;

public class CityRecord {
    public int id;
    public String pid;
    public String name;
    public String displayName;
    public int flag;
    public int sortOrder;
}
