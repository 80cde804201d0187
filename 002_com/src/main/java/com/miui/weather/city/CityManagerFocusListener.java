/*
 * Opens the search panel of the city manager's container when the search input gains focus; losing
 * focus, or a null container, does nothing.
 */
package com.miui.weather.city;

import android.view.View;

class CityManagerFocusListener implements View.OnFocusChangeListener {
    final CityManagerView cityManagerView;

    CityManagerFocusListener(CityManagerView cityManagerView) {
        this.cityManagerView = cityManagerView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && this.cityManagerView.container != null) {
            this.cityManagerView.container.openSearch();
        }
    }
}
