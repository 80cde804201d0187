package com.miui.weather.city;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final ActivityFindCity activity;

    ClearClickListener(ActivityFindCity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clearing the text fires afterTextChanged, which shows the full city grid again.
        this.activity.searchInput.setText(null);
        this.activity.clearButton.setVisibility(View.GONE);
    }
}
