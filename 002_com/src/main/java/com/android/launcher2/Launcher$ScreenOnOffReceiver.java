/*
 * Broadcast receiver that acts only on screen-off: it flushes delayed item flag updates, changes
 * the show-when-locked window flag, marks the launcher as coming from a stop state and broadcasts
 * a lockscreen service check.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Launcher$ScreenOnOffReceiver extends BroadcastReceiver
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$ScreenOnOffReceiver(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // Screen-on and all other actions do nothing.
        if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            LauncherModel.flashDelayedUpdateItemFlags(context);
            this.this$0.changeWindowFlagShowWhenLocked();
            this.this$0.mIsFromOnStopState = true;
            this.this$0.sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.SERVICE_CHECK"));
        }
    }
}
