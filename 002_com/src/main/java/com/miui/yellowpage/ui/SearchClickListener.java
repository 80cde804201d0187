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
        String name = this.fragment.findName(this.fragment.currentNumber);
        // A null or empty lookup falls back to defaultName, so selectContact never gets an empty
        // name.
        if (TextUtils.isEmpty(name)) {
            name = this.fragment.defaultName;
        }
        this.fragment.selectContact(name, this.fragment.currentNumber);
    }
}
