/*
 * Stores the tapped search result as a new city through the view's queryTask, with order -1 and
 * position 0, then lets the search view finish the selection; each adapter item is cast to
 * JsonCity.
 */
package com.miui.weather.city;

import android.view.View;
import android.widget.AdapterView;

import com.miui.weather.model.JsonCity;

class SearchCityItemClickListener implements AdapterView.OnItemClickListener {
    final SearchCityView searchCityView;

    SearchCityItemClickListener(SearchCityView searchCityView) {
        this.searchCityView = searchCityView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JsonCity city = (JsonCity) this.searchCityView.adapter.getItem(position);
        this.searchCityView.queryTask.addCity(city, -1, 0);
        this.searchCityView.handleItemClick(position);
    }
}
