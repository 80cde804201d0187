package com.miui.yellowpage.ui;

import android.text.TextUtils;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final ContactIndex fragment;

    SearchClickListener(ContactIndex fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String name = this.fragment.findCityName(this.fragment.locatedNumber);
        // A null or empty lookup falls back to the located code, so finishWithResult never gets an empty
        // name.
        if (TextUtils.isEmpty(name)) {
            name = this.fragment.locatedCode;
        }
        this.fragment.finishWithResult(name, this.fragment.locatedNumber);
    }
}
