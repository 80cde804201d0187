/*
 * Runnable that sets the stored error message on the stored EditText when run, so the error can be
 * posted to run later.
 */
package com.xiaomi.xmsf.account.ui;

import android.widget.EditText;

class SetErrorRunnable implements Runnable {
    final FormHost host;
    final EditText editText;
    final String errorMessage;

    SetErrorRunnable(FormHost formHost, EditText text, String message) {
        host = formHost;
        editText = text;
        errorMessage = message;
    }

    @Override
    public void run() {
        editText.setError(errorMessage);
    }
}
