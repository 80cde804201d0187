/*
 * Broadcast receiver that, on any broadcast it is registered for, tells the launcher to close its
 * system dialogs; the intent's action and extras are not checked.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Launcher$CloseSystemDialogsIntentReceiver extends BroadcastReceiver
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$CloseSystemDialogsIntentReceiver(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        this.this$0.closeSystemDialogs();
    }
}
