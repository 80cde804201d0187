/*
 * Turns the lock screen START and RESUME broadcasts into launches of LockscreenActivity in a new
 * task. START sets the real_start_lock_screen extra to true, so the activity does its full setup.
 * RESUME sets it to false, and the broadcast is ignored when LockscreenService reports the lock
 * screen as off. Any other action, or a null intent, does nothing.
 */
package com.miui.home.lockscreen;

import static com.xiaomi.common.library.CommonConstants.IS_DEBUG;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LockscreenAgent extends BroadcastReceiver {
    final static String TAG = "LockscreenAgent";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (IS_DEBUG) {
                Log.i(TAG, "received broadcast : " + action);
            }
            if ("com.miui.mihome.intent.action.lockscreen.START"
                    .equals(action) || "com.miui.mihome.intent.action.lockscreen.RESUME"
                            .equals(action)) {

                if (IS_DEBUG) {
                    Log.i(TAG, "received broadcast: " + action);
                }
                // FLAG_ACTIVITY_NEW_TASK is added below because a receiver's context has no
                // activity task to start into.
                Intent i = new Intent(context, LockscreenActivity.class);
                if ("com.miui.mihome.intent.action.lockscreen.START"
                        .equals(action)) {
                    i.putExtra("real_start_lock_screen",
                            true);
                } else {
                    // With the extra false, a newly created LockscreenActivity finishes
                    // immediately in onCreate.
                    i.putExtra("real_start_lock_screen",
                            false);
                }
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // A RESUME that arrives after unlock has set the service flag off is dropped, so
                // an unlocked device is not locked again.
                if ("com.miui.mihome.intent.action.lockscreen.RESUME".equals(action) && !LockscreenService.isLockScreenOn()) {
                    if (IS_DEBUG) {
                        Log.i(TAG, "do nothing : ACTION_RESUME is refused while isLockScreenOn is false!");
                    }
                } else {
                    context.startActivity(i);
                }
            
            }
        }
    }
}
