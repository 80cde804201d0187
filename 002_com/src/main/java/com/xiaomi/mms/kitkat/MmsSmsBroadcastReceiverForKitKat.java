/*
 * Handles SMS_DELIVER and WAP_PUSH_DELIVER broadcasts by calling the inherited handleSmsDelivered,
 * but only while this app's package is the default SMS app; every action, handled or not, is
 * logged first.
 */
package com.xiaomi.mms.kitkat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.launcher2.BaseSmsReceiver;
import com.android.mms.MmsApp;

public class MmsSmsBroadcastReceiverForKitKat extends BaseSmsReceiver {
    private static final String TAG = "MmsSmsBroadcastReceiverForKitKat";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "---------------intent = " + action);
        // Both conditions must hold: an expected action while not the default SMS app is ignored.
        if (("android.provider.Telephony.SMS_DELIVER".equals(action) || "android.provider.Telephony.WAP_PUSH_DELIVER".equals(action)) && KitKatMmsSmsCompatibleUtils.isDefaultSmsApp(context, MmsApp.getApplication().getPackageName())) {
            handleSmsDelivered(context);
        }
    }
}
