package com.miui.weather.city;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.miui.weather.data.WeatherUtils;
import com.miui.weather.model.City;

/**
 * Same rule as CityManagerView.handleItemClick: with an empty search box, a province (class 0)
 * or a city with districts (class 2/3) lists the cities under its code prefix; any other tap
 * chooses the city.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityFindCity activity;

    ItemClickListener(ActivityFindCity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = (City) parent.getAdapter().getItem(position);
        if (city == null) {
            return;
        }
        boolean searching = !TextUtils.isEmpty(this.activity.searchInput.getText());
        switch (WeatherUtils.parseCodeIndex(city.pid)) {
            case 0:
                if (!searching) {
                    this.activity.showCityFilter(city.displayName, city.pid.substring(0, 5));
                    return;
                }
                break;
            case 2:
            case 3:
                if (!searching) {
                    this.activity.showCityFilter(city.displayName, city.pid.substring(0, 7));
                    return;
                }
                break;
            default:
                break;
        }
        this.activity.onCityChosen(city.pid, city.name);
    }
}
