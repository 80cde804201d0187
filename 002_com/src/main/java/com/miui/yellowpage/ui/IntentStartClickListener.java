package com.miui.yellowpage.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

// Dialog button listener that starts the captured intent.
class IntentStartClickListener implements DialogInterface.OnClickListener {
    final Intent intent;
    
    /**
     * The dialog reaches the activity through the client's own owner reference.
     */
    IntentStartClickListener(ActionUrlWebViewClient actionUrlWebViewClient, Intent intent) {
        outer = actionUrlWebViewClient;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When no activity matches the intent, the click does nothing.
        try {
            outer.owner.startActivity(intent);
        } catch (ActivityNotFoundException exp) {
            // No matching activity; ignore.
        }
    }
    
    final ActionUrlWebViewClient outer;
}
