/*
 * Listens for connectivity-change broadcasts and checks the changed network's type against the
 * network type reported for each SIM slot. On a match it stores that type on the shared
 * TransactionService and posts the service's data-change callback. Every other broadcast is logged
 * and dropped.
 */
package com.xiaomi.mms.msim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.mms.MmsLog;

import normerio.miui.msim.telephony.MiuiSmsManager;

class ConnectivityReceiver extends BroadcastReceiver {
    final TransactionService service;

    ConnectivityReceiver(TransactionService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            if (networkInfo == null) {
                MmsLog.verbose("ignore a none mobile mms status message.");
                return;
            }
            Log.d("TransactionService", networkInfo.toString());
            Log.d("TransactionService", intent.toString());
            MmsLog.verbose("android.net.conn.CONNECTIVITY_CHANGE networkType == " + networkInfo.getType());
            // Both slots are queried on every broadcast, and a match on either is enough: a
            // network type equal to slot 1's is accepted even when slot 0 reports a different
            // type.
            int simSlot0 = MiuiSmsManager.getInstance(context).getNetworkTypeBySlotId(0);
            int simSlot1 = MiuiSmsManager.getInstance(context).getNetworkTypeBySlotId(1);
            if (networkInfo.getType() == simSlot0 || networkInfo.getType() == simSlot1) {
                this.service.mMmsNetworkType = networkInfo.getType();
                this.service.postCallback(this.service.mDataChangeCallback);
                return;
            }
            MmsLog.verbose("ignore a none mobile mms status message.");
        }
    }
}
