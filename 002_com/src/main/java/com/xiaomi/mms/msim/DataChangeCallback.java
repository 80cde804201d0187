/*
 * Runs on the service after a connectivity change and reads the network info for the service's
 * stored MMS network type. A disconnect for "no such PDP" or "radio turned off" aborts and clears
 * the pending transaction. A connection with a SIM present resets the retry state and processes
 * the pending transaction. It works only on TransactionService fields, so mMmsNetworkType must be
 * set before it is posted, as ConnectivityReceiver does.
 */
package com.xiaomi.mms.msim;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.mms.MmsLog;

import miui.msim.telephony2.SimManagerFactory;
import miui.msim.telephony2.TelephonyBackend;
import miui.msim.telephony2.TelephonyManagerFactory;

class DataChangeCallback implements Runnable {
    final TransactionService service;

    DataChangeCallback(TransactionService service) {
        this.service = service;
    }

    public void run() {
        // The connectivity manager is fetched on first use and cached on the service, so later
        // callbacks reuse it.
        if (this.service.mConnMgr == null) {
            this.service.mConnMgr = (ConnectivityManager) this.service.getSystemService("connectivity");
        }
        if (this.service.mConnMgr == null) {
            MmsLog.verbose("Data change callback mConnMgr == null");
            return;
        }
        NetworkInfo networkInfo = this.service.mConnMgr.getNetworkInfo(this.service.mMmsNetworkType);
        if (networkInfo == null) {
            MmsLog.verbose("Data change callback NetworkInfo == null");
            return;
        }
        // i holds the slot of the pending transaction's simId, or 0 when nothing is pending.
        int i;
        if (this.service.mPendingTransaction != null) {
            i = SimManagerFactory.getInstance(this.service).getSlotForSubId(this.service.mPendingTransaction.simId);
            Log.v("TransactionService", "mPendingTransaction is OK, AND SIM ID IS: " + i);
        } else {
            Log.v("TransactionService", "mPendingTransaction is null");
            i = 0;
        }
        if (!networkInfo.isConnected()) {
            // Only a disconnect on the network type the service is tracking counts, and only the
            // two reasons below act on it; any other reason leaves the pending transaction in
            // place.
            if ((this.service.mPendingTransaction == null || SimManagerFactory.getInstance(this.service).getSlotForSubId(this.service.mPendingTransaction.simId) == i) && this.service.mMmsNetworkType == networkInfo.getType()) {
                if ("noSuchPdp".equals(networkInfo.getReason())) {
                    MmsLog.verbose("Network fail for no such pdp");
                    this.service.abortTransaction(this.service.mPendingTransaction, false, false);
                    this.service.mPendingTransaction = null;
                } else if ("radioTurnedOff".equals(networkInfo.getReason())) {
                    MmsLog.verbose("Network fail for apn fail or radio turn off");
                    this.service.abortTransaction(this.service.mPendingTransaction, false, false);
                    this.service.mPendingTransaction = null;
                }
            }
        } else if ((this.service.mPendingTransaction == null || SimManagerFactory.getInstance(this.service).getSlotForSubId(this.service.mPendingTransaction.simId) == i) && (i == 0 || 1 == i)) {
            TelephonyBackend backend = TelephonyManagerFactory.getInstance(this.service);
            if (backend.hasSim(0) || backend.hasSim(1)) {
                // The resolved slot's subscription becomes the last SIM id, which the retry path
                // reports when it gives up; with nothing pending, slot 0's subscription is used.
                this.service.mLastSimId = SimManagerFactory.getInstance(this.service).getSubIdForSlot(i);
                this.service.mRetryCount = 0;
                synchronized (this) {
                    if (this.service.mHandler != null) {
                        // Removing the queued retry stops it from counting an attempt against work
                        // that is processed right below.
                        this.service.mHandler.removeCallbacks(this.service.mRetryRunnable);
                    }
                }
                this.service.processPendingTransaction();
                return;
            }
            MmsLog.verbose("Data change callback no sim inserted");
        }
    }
}
