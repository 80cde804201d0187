/*
 * Turns touch message codes into broadcasts through the view's context. Code 100 sends the lock
 * screen TOUCH_ON action and 101 sends TOUCH_OFF; both are restricted by setPackage to this app's
 * own package. Other codes are dropped.
 */
package com.miui.home.lockscreen.impl;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

class TouchBroadcastHandler extends Handler {
    final AwesomeLockScreenView lockScreenView;

    TouchBroadcastHandler(AwesomeLockScreenView awesomelockscreenview) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // the handler must be built on a thread that has one.
        super();
        lockScreenView = awesomelockscreenview;
    }

    @Override
    public void dispatchMessage(Message message) {
        switch (message.what) {
        case 100:
            if (CommonConstants.IS_DEBUG)
                Log.i("AwesomeLockScreenView", "touch down/move");
            ((AwesomeLockScreenView) lockScreenView).mContext.sendBroadcast((new Intent(
                            "com.miui.mihome.intent.action.lockscreen.TOUCH_ON")).setPackage(((AwesomeLockScreenView) lockScreenView).mContext.getPackageName()));
            break;

        case 101:
            if (CommonConstants.IS_DEBUG)
                Log.i("AwesomeLockScreenView", "unlock touch up/cancel");
            ((AwesomeLockScreenView) lockScreenView).mContext.sendBroadcast((new Intent(
                            "com.miui.mihome.intent.action.lockscreen.TOUCH_OFF")).setPackage(((AwesomeLockScreenView) lockScreenView).mContext.getPackageName()));
            break;

        default:
            break;
        }
    }
}
