package com.android.contacts.list;

import android.view.MotionEvent;
import android.view.View;

/**
 * The delete key: lifting the finger stops the repeating backspace that a long press started
 * (message 0 of the fragment's BackspaceRepeatHandler). The touch goes on to the click handlers.
 */
class DeleteTouchListener implements View.OnTouchListener {
    final TwelveKeyDialerFragment fragment;

    DeleteTouchListener(TwelveKeyDialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            fragment.mHandler.removeMessages(0);
        }
        return false;
    }
}
