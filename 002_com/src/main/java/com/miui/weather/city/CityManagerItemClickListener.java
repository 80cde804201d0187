/*
 * Routes taps on the city manager list by the view's local-mode flag and the searchEnabled flag of
 * its pending request.
 */
package com.miui.weather.city;

import android.view.View;
import android.widget.AdapterView;

import com.miui.weather.model.City;
import com.miui.weather.model.JsonCity;

class CityManagerItemClickListener implements AdapterView.OnItemClickListener {
    final CityManagerView cityManagerView;

    CityManagerItemClickListener(CityManagerView cityManagerView) {
        this.cityManagerView = cityManagerView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With search enabled, rows hold City objects. The auto-location row is handled as a
        // selection, and any other city starts a search by its name; non-City items are ignored.
        if (this.cityManagerView.isLocalMode) {
            if (this.cityManagerView.pendingRequest.searchEnabled) {
                Object item = this.cityManagerView.adapter.getItem(position);
                if (item instanceof City) {
                    City locCity = (City) item;
                    if ("autolocationcity".equals(locCity.name)) {
                        this.cityManagerView.handleItemClick(position);
                    } else {
                        this.cityManagerView.search(locCity.getName());
                        // The view's text watcher is detached while the input is filled with the
                        // display name, so the programmatic text change does not reach the view's
                        // own text handling; it is attached again afterwards.
                        this.cityManagerView.searchInput.removeTextChangedListener(this.cityManagerView);
                        this.cityManagerView.searchInput.setText(locCity.displayName);
                        this.cityManagerView.clearButton.setVisibility(View.VISIBLE);
                        this.cityManagerView.searchInput.addTextChangedListener(this.cityManagerView);
                    }
                }
            } else {
                // Otherwise rows hold JsonCity search results. The tapped city is stored with
                // order -1 and position 0 before the view handles the click.
                Object item = this.cityManagerView.adapter.getItem(position);
                if (item instanceof JsonCity) {
                    JsonCity city = (JsonCity) item;
                    this.cityManagerView.queryTask.addCity(city, -1, 0);
                    this.cityManagerView.handleItemClick(position);
                }
            }
        } else {
            // Outside local mode the view handles every tap directly.
            cityManagerView.handleItemClick(position);
        }
    }
}
