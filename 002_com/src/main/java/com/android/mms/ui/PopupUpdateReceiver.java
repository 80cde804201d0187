/*
 * Refreshes the popup activity's editor style on every broadcast it receives, whatever the intent
 * holds.
 */
package com.android.mms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PopupUpdateReceiver extends BroadcastReceiver {
    final NewMessagePopupActivity activity;

    PopupUpdateReceiver(NewMessagePopupActivity newMessagePopupActivity) {
        this.activity = newMessagePopupActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.updateEditorStyle();
    }
}
