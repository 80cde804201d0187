package com.android.contacts.activities;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the list (outside a field being typed into) hides the keyboard. */
class NickNameEditActivity$1 implements View.OnTouchListener {
    final NickNameEditActivity this$0;

    NickNameEditActivity$1(NickNameEditActivity activity) {
        this$0 = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this$0.hideSoftInput();
        return false;
    }
}
