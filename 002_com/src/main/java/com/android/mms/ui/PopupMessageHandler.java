/*
 * Handler for the new-message popup that refreshes the editor style on message code 1.
 */
package com.android.mms.ui;

import android.os.Handler;
import android.os.Message;

class PopupMessageHandler extends Handler {
    final NewMessagePopupActivity activity;

    PopupMessageHandler(NewMessagePopupActivity newMessagePopupActivity) {
        this.activity = newMessagePopupActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.updateEditorStyle();
                break;
        }
        // The superclass handler is called for every message, including code 1.
        super.handleMessage(message);
    }
}
