package com.android.contacts.detail;

import android.content.Intent;
import android.view.View;

/**
 * Detail item of kind 5 that starts enabled and fires its intent when acted on.
 */
class IntentActionItem extends DetailItem {

    public String title;
    public String subtitle;
    public String summary;
    public int actionType;
    public Intent intent;
    
    IntentActionItem() {
        super(5);
        enabled = true;
    }
    
    @Override
    public void performAction(View view, DetailActionCallback listener) {
        // A missing listener or intent makes this a no-op. actionType 1 (a yellow-page module of
        // the SMS kind) sends the intent's sms_body to its phone as a text message.
        if (listener != null && intent != null) {
            if (actionType == 1) {
                miui.provider.yellowpage.utils.SmsSender.sendSms(view.getContext(), intent);
            } else {
                listener.startActivity(intent);
            }
        }
    }
}
