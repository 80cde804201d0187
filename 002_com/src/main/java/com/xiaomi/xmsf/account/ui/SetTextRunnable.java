package com.xiaomi.xmsf.account.ui;

import android.widget.TextView;

/**
 * Sets a text view's text on the thread that runs it.
 */
class SetTextRunnable implements Runnable {
    final TextView view;
    final String text;

    SetTextRunnable(TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.setText(text);
    }
}
