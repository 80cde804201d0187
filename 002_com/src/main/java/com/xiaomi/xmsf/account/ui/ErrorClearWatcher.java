package com.xiaomi.xmsf.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Puts the login form back to its normal styling at the first edit after a failed login.
 */
class ErrorClearWatcher implements TextWatcher {
    final LoginInputFragment fragment;

    ErrorClearWatcher(LoginInputFragment fragment) {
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
        if (fragment.hasError) {
            fragment.hasError = false;
            fragment.updateLayout();
        }
    }
}
