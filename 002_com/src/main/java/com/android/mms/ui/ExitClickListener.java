/*
 * Click listener that ends the editing screen by calling exit on its host activity.
 */
package com.android.mms.ui;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final MessageEditableActivityBase host;

    ExitClickListener(MessageEditableActivityBase host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        this.host.exit();
    }
}
