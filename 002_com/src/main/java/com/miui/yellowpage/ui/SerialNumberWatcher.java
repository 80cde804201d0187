package com.miui.yellowpage.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps only letters and digits in the serial number field and enables search once a number and
 * a carrier are given.
 */
class SerialNumberWatcher implements TextWatcher {
    final ExpressInquiryFragment fragment;

    SerialNumberWatcher(ExpressInquiryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String cleaned = ExpressInquiryFragment.NON_ALPHANUMERIC.matcher(s).replaceAll("");
        if (!cleaned.contentEquals(s)) {
            // Runs this watcher again with the cleaned text, which then stays as it is.
            s.replace(0, s.length(), cleaned);
            return;
        }
        fragment.updateSearchButton();
    }
}
