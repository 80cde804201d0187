/*
 * Text watcher tied to a RechargeFragment. All three of its callbacks have empty bodies, so
 * attaching it reacts to no edits at all.
 */
package com.miui.yellowpage.ui;

import android.text.Editable;
import android.text.TextWatcher;

class EmptyTextWatcher implements TextWatcher {
    EmptyTextWatcher(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    final RechargeFragment fragment;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
