/*
 * Turns plugin JSON into model objects. parseCityInfos reads the cityInfos array and hands each
 * element to the JsonCity constructor, while the other two methods read one city's metaData object
 * and names array. Parse errors are printed, and whatever was built so far is returned rather than
 * thrown.
 */
package com.miui.weather.city;

import android.content.Context;

import com.miui.weather.model.JsonCity;
import com.miui.weather.model.LocalizedCity;
import com.miui.weather.model.LocationInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityParser {
    /**
     * Copies phoneCode into province, areaCode into district, x and y into longitude and latitude,
     * and altitude into countryName. A missing key stops the copying at that field but still
     * returns the partly filled object; null input gives null.
     */
    public static LocationInfo parseMetaData(JSONObject jcity) {
        if (jcity == null) {
            return null;
        }
        LocationInfo locationInfo = new LocationInfo();
        try {
            JSONObject meta = jcity.getJSONObject("metaData");
            locationInfo.province = meta.getString("phoneCode");
            locationInfo.district = meta.getString("areaCode");
            locationInfo.longitude = meta.getString("x");
            locationInfo.latitude = meta.getString("y");
            locationInfo.countryName = meta.getString("altitude");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return locationInfo;
    }

    public static ArrayList<LocalizedCity> parseCityNames(JSONObject jcity) {
        if (jcity == null) {
            return null;
        }
        ArrayList<LocalizedCity> cityNames = new ArrayList<LocalizedCity>();
        try {
            // Each entry becomes one LocalizedCity, with shortName stored as region, affiliation
            // as aliases and father as extraInfo. If entry 2 lacks a key, entries 0 and 1 are kept
            // and later entries are dropped.
            JSONArray names = jcity.getJSONArray("names");
            for (int i = 0; i < names.length(); i++) {
                LocalizedCity city = new LocalizedCity();
                city.name = names.getJSONObject(i).getString("name");
                city.region = names.getJSONObject(i).getString("shortName");
                city.aliases = names.getJSONObject(i).getString("affiliation");
                city.language = names.getJSONObject(i).getString("language");
                city.extraInfo = names.getJSONObject(i).getString("father");
                cityNames.add(city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cityNames;
    }

    public static ArrayList<JsonCity> parseCityInfos(String s, Context context) {
        ArrayList<JsonCity> cities = new ArrayList<JsonCity>();

        // Every exception is caught, so null, empty or malformed text, or a failing JsonCity
        // constructor, returns the cities built so far: possibly empty, never null.
        try {
            JSONObject root = new JSONObject(s);
            JSONArray cityInfos = root.getJSONArray("cityInfos");
            for (int i = 0; i < cityInfos.length(); i++) {
                JSONObject cityInfo = cityInfos.getJSONObject(i);
                cities.add(new JsonCity(cityInfo, context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cities;
    }
}
