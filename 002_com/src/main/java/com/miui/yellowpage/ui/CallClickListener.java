/*
 * Dialog listener that, for any button, starts the stored intent from the owner of the given
 * CallUrlWebClient.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;
import android.content.Intent;

class CallClickListener implements DialogInterface.OnClickListener {
    final CallUrlWebClient client;
    final Intent intent;

    CallClickListener(CallUrlWebClient client, Intent intent) {
        this.client = client;
        this.intent = intent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        client.owner.startActivity(intent);
    }
}
