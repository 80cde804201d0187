/*
 * Dialog button handler that passes the activity's pendingInput to submit. The field is read at
 * click time, so it must be set before the button is pressed.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class ConfirmAddListener implements DialogInterface.OnClickListener {

    final AddAntiSpam activity;

    ConfirmAddListener(AddAntiSpam activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.submit(this.activity.pendingInput);
    }

}
