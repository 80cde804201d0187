/*
 * Hides the keyboard as soon as a touch starts on the watched view; returning false in every case
 * leaves scrolling and clicks to the view's normal handling.
 */
package com.miui.weather.city;

import android.view.MotionEvent;
import android.view.View;

class SearchCityTouchListener implements View.OnTouchListener {
    final SearchCityView searchCityView;

    SearchCityTouchListener(SearchCityView searchCityView) {
        this.searchCityView = searchCityView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.searchCityView.hideKeyboard();
            return false;
        }
        return false;
    }
}
