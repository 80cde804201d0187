/*
 * Starts a payment through the bound Alipay service and holds the state it shares with
 * CallLogEntry and ContactsDisplayFragment. pay binds the service and then starts a worker thread.
 * The connection fills alixPay and notifies on lock, and the worker makes the call and reports
 * back through the caller's Handler.
 */
package com.xiaomi.xmsf.payment.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public class DebugLog {
    static String TAG = "MobileSecurePayer";
    /**
     * Used only as a monitor between the binding callback and the worker thread.
     */
    Integer lock = 0;
    IAlixPay alixPay = null;
    /**
     * Set by pay and cleared by the worker when the call ends or fails; while it is true, pay
     * refuses new payments.
     */
    boolean paying = false;
    Activity mActivity = null;

    ServiceConnection connection = new CallLogEntry(this);
    IRemoteServiceCallback callback = new OrganizationItem(this);


    public boolean pay(final String strOrderInfo, final Handler callback,
                       final int myWhat, Activity activity) {
        boolean isPayed = false;

        // If a payment is already in progress, this returns false without binding or starting a
        // thread; every other call returns true.
        if (paying)
            return isPayed;

        paying = true;

        mActivity = activity;

        // Drops any interface held from an earlier payment and binds again. The worker thread
        // waits on lock until the connection supplies one.
        alixPay = null;
        if (alixPay == null) {
            mActivity.getApplicationContext().bindService(
                    new Intent(IAlixPay.class.getName()), connection,
                    Context.BIND_AUTO_CREATE);
        }

        Thread payThread = new Thread(new ContactsDisplayFragment(this, strOrderInfo, myWhat, callback));

        payThread.start();


        return true;
    }
}
