package com.xiaomi.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Plain stand-in for the MX messages' push channel ("3"): the push service hands this receiver its
 * broadcasts for that channel (service started, channel opened/closed, packets). The MX message
 * server is not rebuilt here and no SIM is signed in to MX (see MxActivateService), so the channel
 * is never opened and what arrives is logged and dropped.
 */
public class MxPushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "MxPushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "no MX server: dropped " + intent.getAction() + " of channel " + intent.getStringExtra("ext_chid"));
    }
}
