/*
 * Builds a City from a JSON object. CityParser supplies location metadata and per-language names.
 * A pid is then derived from their tags, and the name, aliases and extra info are filled from the
 * localized entries. The constructor's order matters, because both the pid and the fill read the
 * parsed fields. Setting the pid also pushes it to the location and to each localized entry.
 */
package com.miui.weather.model;

import android.content.Context;

import java.util.ArrayList;

import com.miui.weather.city.CityParser;

import org.json.JSONObject;

public class JsonCity extends City {
    private LocationInfo location;
    private ArrayList<LocalizedCity> localizedCities;
    private Context mContext;
    
    public LocationInfo getLocation() {
        return location;
    }
    
    public ArrayList<LocalizedCity> getLocalizedCities() {
        return localizedCities;
    }
    
    public JsonCity(JSONObject jsonObject, Context context) {
        this.mContext = context;
        this.location = CityParser.parseMetaData(jsonObject);
        this.localizedCities = CityParser.parseCityNames(jsonObject);
        buildPid();
        fillLocalizedFields();
    }
    
    @Override
    public void setPid(String pid) {
        super.setPid(pid);
        if (this.location != null) {
            this.location.setPid(pid);
        }
        if (this.localizedCities != null) {
            for (int i = 0; i < this.localizedCities.size(); i++) {
                this.localizedCities.get(i).setPid(pid);
            }
        }
    }

    /**
     * Example: location tag "1.2_3.4_" followed by name tag "Foo_" gives "1.2_3.4_Foo_" with
     * single quotes removed. If a getTag call throws, no pid is set.
     */
    private void buildPid() {
        StringBuilder pidBuilder = new StringBuilder();
        try {
            if (location != null) {
                pidBuilder.append(location.getTag());
            }
            if (localizedCities != null) {
                for (int i = 0; i < localizedCities.size(); i++) {
                    LocalizedCity localCityData = localizedCities.get(i);
                    if (localCityData != null) {
                        pidBuilder.append(localCityData.getTag());
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        String cityPid = pidBuilder.toString().replaceAll("'", "");
        // Only a pid longer than 50 characters is cut to 50 and lowercased; shorter ones keep
        // their case.
        if (cityPid.length() > 50) {
            cityPid = cityPid.substring(0, 50).toLowerCase();
        }
        setPid(cityPid);
    }

    private void fillLocalizedFields() {
        super.fillFromLocalizations(localizedCities, mContext);
    }
}
