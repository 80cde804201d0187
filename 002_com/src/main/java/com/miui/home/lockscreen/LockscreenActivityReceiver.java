/*
 * Receiver bound to one LockscreenActivity that reacts to screen and lock-screen actions.
 * Depending on the action, it restores window brightness, pauses or resumes the lock view,
 * dismisses the lock, or schedules message 200 on the activity's handler.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

public class LockscreenActivityReceiver extends BroadcastReceiver {
    final LockscreenActivity activity;

    public LockscreenActivityReceiver(LockscreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Log.i("LockscreenActivity", "received broadcast: " + action);
            WindowManager.LayoutParams attributes;
            // A brightness of -1 hands control back to the system setting. A pending reset is
            // consumed here; otherwise a still-locked activity that is no longer on top is brought
            // back to regain focus.
            if ("android.intent.action.SCREEN_ON".equals(action)) {
                attributes = this.activity.getWindow().getAttributes();
                attributes.screenBrightness = -1.0F;
                this.activity.getWindow().setAttributes(attributes);
                if (this.activity.needsReset()) {
                    this.activity.setNeedsReset(false);
                } else if (!this.activity.unlocked && !this.activity.getTopActivity().equals(this.activity.getComponentName())) {
                    Log.i("LockscreenActivity", "force resume lock screen to retrieve focus while screen_on");
                    this.activity.requestResume();
                }
            } else if ("android.intent.action.SCREEN_OFF".equals(action) && !this.activity.powerManager.isScreenOn() && !this.activity.screenOffHandled) {
                this.activity.screenOffHandled = true;
                this.activity.pauseLockscreenView();
            } else if ("com.miui.mihome.intent.action.lockscreen.DISMISS".equals(action)) {
                this.activity.startUnlockIntent(null, 0);
            } else if ("com.miui.mihome.intent.action.lockscreen.TOUCH_ON".equals(action)) {
                // Cancels the 200 message that TOUCH_OFF scheduled before restoring brightness and
                // resuming the view.
                this.activity.mHandler.removeMessages(200);
                attributes = this.activity.getWindow().getAttributes();
                attributes.screenBrightness = -1.0F;
                this.activity.getWindow().setAttributes(attributes);
                this.activity.screenOffHandled = false;
                this.activity.resumeLockscreenView();
            } else if ("com.miui.mihome.intent.action.lockscreen.TOUCH_OFF".equals(action)) {
                this.activity.mHandler.removeMessages(200);
                // Removing first keeps at most one 200 pending, so repeated TOUCH_OFF broadcasts
                // restart the 5-second delay instead of stacking.
                this.activity.mHandler.sendEmptyMessageDelayed(200, 5000L);
            }

        }
    }
}
