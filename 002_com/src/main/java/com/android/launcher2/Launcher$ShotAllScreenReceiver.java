/*
 * Broadcast receiver that, for its share-screenshot action, first closes the open folder and then
 * shoots all screens, so the shot is taken with the folder closed.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Launcher$ShotAllScreenReceiver extends BroadcastReceiver
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$ShotAllScreenReceiver(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // Any other action is ignored.
        if ("miui.intent.extra.SHOT_SCREEN_FOR_SHARE".equals(intent.getAction())) {
            this.this$0.closeFolder(false);
            this.this$0.shotAllScreen();
        }
    }
}
