/*
 * Closes the search container on every editor action, such as the keyboard's done or search key,
 * and returns false so the default handling still runs.
 */
package com.miui.weather.city;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchCityEditorActionListener implements TextView.OnEditorActionListener {
    final SearchCityView searchCityView;

    SearchCityEditorActionListener(SearchCityView searchCityView) {
        this.searchCityView = searchCityView;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        this.searchCityView.container.close();
        return false;
    }
}
