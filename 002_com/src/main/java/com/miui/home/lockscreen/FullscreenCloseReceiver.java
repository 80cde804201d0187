/*
 * Finishes the given fullscreen activity when a broadcast with the lockscreen UNLOCKED action
 * arrives, and ignores every other action.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FullscreenCloseReceiver extends BroadcastReceiver {

    final FullscreenActivity activity;

    public FullscreenCloseReceiver(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the literal keeps an intent with a null action from throwing.
        if ("com.miui.mihome.intent.action.lockscreen.UNLOCKED".equals(intent.getAction())) {
            this.activity.finish();
        }
    }
}
