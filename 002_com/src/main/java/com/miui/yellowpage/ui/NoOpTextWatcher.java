/*
 * A TextWatcher whose three callbacks all do nothing, so attaching it to a field changes neither
 * the text nor the state of ContactBase.
 */
package com.miui.yellowpage.ui;

import android.text.Editable;
import android.text.TextWatcher;

class NoOpTextWatcher implements TextWatcher {
    final ContactBase this$0;

    NoOpTextWatcher(ContactBase contactBase) {
        this.this$0 = contactBase;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
