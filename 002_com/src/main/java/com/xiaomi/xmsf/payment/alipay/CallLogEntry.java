/*
 * Receives the binding to the Alipay service for DebugLog: on connect it stores the IAlixPay
 * interface under the shared lock and notifies the worker thread waiting in
 * ContactsDisplayFragment.
 */
package com.xiaomi.xmsf.payment.alipay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

class CallLogEntry implements ServiceConnection {
    final DebugLog payer;

    CallLogEntry(DebugLog payer) {
        this.payer = payer;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        synchronized (this.payer.lock) {
            this.payer.alixPay = IAlixPay.Stub.asInterface(service);
            this.payer.lock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Cleared without taking the lock; the worker waits only when it finds this field null.
        this.payer.alixPay = null;
    }
}
