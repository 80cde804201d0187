/*
 * Listens for connectivity broadcasts on behalf of a TransactionService. When the changed
 * network's type equals the network type reported for SIM slot 0 or slot 1, the receiver stores
 * that type on the service and posts the service's data-change callback. Other broadcasts and
 * other network types are ignored, apart from debug logging.
 */
package com.xiaomi.mms.msim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.mms.MmsLog;
import com.xiaomi.common.library.CommonConstants;

import normerio.miui.msim.telephony.MiuiSmsManager;

class ConnectivityChangeReceiver extends BroadcastReceiver {
    final TransactionService service;

    ConnectivityChangeReceiver(TransactionService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = intent
                    .getParcelableExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO);
            if (CommonConstants.IS_DEBUG) {
                Log.d("TransactionService", info.toString());
                Log.d("TransactionService", intent.toString());
                MmsLog.verbose("android.net.conn.CONNECTIVITY_CHANGE networkType == "
                        + info.getType());
            }
            // Both slot types are queried again on every connectivity broadcast, so the match is
            // checked against the current per-slot values and not against stored ones.
            int networkType0 = MiuiSmsManager.getInstance(context)
                    .getNetworkTypeBySlotId(0);
            int networkType1 = MiuiSmsManager.getInstance(context)
                    .getNetworkTypeBySlotId(1);
            // Example: if slot 0 reports type 0 and the broadcast carries type 0, the type is
            // accepted. A type that matches neither slot only reaches the debug log.
            if (info != null
                    && (info.getType() == networkType0 || info.getType() == networkType1)) {
                // The type is written before the callback is posted, so it is already set when
                // postCallback hands off mDataChangeCallback.
                service.mMmsNetworkType = info.getType();
                service.postCallback(service.mDataChangeCallback);
            } else {
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.verbose("ignore a none mobile mms status message.");
                }
            }
        }
    }
}
