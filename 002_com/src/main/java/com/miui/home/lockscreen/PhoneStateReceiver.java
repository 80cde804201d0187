/*
 * Keeps LockscreenService.phoneState in step with phone-state broadcasts and moves the lock screen
 * aside for calls. When a call rings while the lock screen is on, it broadcasts DISMISS to this
 * app and remembers doing so. The next idle state then makes the service try to lock again.
 */
package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStateReceiver extends BroadcastReceiver {
    final LockscreenService service;
    boolean pendingIdleCheck;

    public PhoneStateReceiver(LockscreenService service) {
        super();
        this.pendingIdleCheck = false;
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Log.i("LockscreenService", "received broadcast: " + action);
            if ("android.intent.action.PHONE_STATE".equals(action)) {
                // A missing state extra stores null, which matches neither branch below and makes
                // isPhoneIdle report busy.
                this.service.phoneState = intent.getStringExtra("state");
            } else if ("android.intent.action.PHONE_STATE_EXT".equals(action)) {
                this.service.phoneState = intent.getStringExtra("state");
            }

            // 来电时关闭锁屏，通话结束后重新尝试锁屏
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(this.service.phoneState)) {
                // The relock happens only after a call this receiver dismissed the lock for, not
                // on every idle broadcast.
                if (this.pendingIdleCheck) {
                    this.service.tryLockScreen();
                    this.pendingIdleCheck = false;
                }
            } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(this.service.phoneState)) {
                if (LockscreenService.isLockScreenOn()) {
                    // setPackage keeps the DISMISS broadcast inside this app.
                    this.service.sendBroadcast((new Intent("com.miui.mihome.intent.action.lockscreen.DISMISS")).setPackage(this.service.getPackageName()));
                    this.pendingIdleCheck = true;
                }
            }

        }
    }
}
