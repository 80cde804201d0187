/*
 * Clears the city manager's search box: hides the keyboard, empties the input and hides the clear
 * button itself.
 */
package com.miui.weather.city;

import android.view.View;

class CityManagerClearClickListener implements View.OnClickListener {
    final CityManagerView cityManagerView;

    CityManagerClearClickListener(CityManagerView cityManagerView) {
        this.cityManagerView = cityManagerView;
    }

    @Override
    public void onClick(View view) {
        this.cityManagerView.hideKeyboard();
        this.cityManagerView.searchInput.setText(null);
        this.cityManagerView.clearButton.setVisibility(View.GONE);
    }
}
