package com.android.mms.ui;

import android.view.View;

/**
 * Any click on its view finishes the EasterEggActivity passed in at construction.
 */
class FinishOnClickListener2 implements View.OnClickListener {
    final EasterEggActivity activity;

    FinishOnClickListener2(EasterEggActivity easterEggActivity) {
        this.activity = easterEggActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
