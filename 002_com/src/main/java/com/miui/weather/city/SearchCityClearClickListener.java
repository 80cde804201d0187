/*
 * Empties the search city view's input and hides the clear button that was tapped; unlike the city
 * manager's clear action, this leaves the keyboard as is.
 */
package com.miui.weather.city;

import android.view.View;

class SearchCityClearClickListener implements View.OnClickListener {
    final SearchCityView searchCityView;

    SearchCityClearClickListener(SearchCityView searchCityView) {
        this.searchCityView = searchCityView;
    }

    @Override
    public void onClick(View view) {
        this.searchCityView.searchInput.setText(null);
        this.searchCityView.clearButton.setVisibility(View.GONE);
    }
}
