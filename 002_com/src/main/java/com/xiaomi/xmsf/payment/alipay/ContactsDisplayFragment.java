/*
 * Runs one Alipay payment on a worker thread started by DebugLog.pay. It waits for CallLogEntry to
 * supply the service interface, registers DebugLog's callback, and makes the blocking Pay call. It
 * then clears paying, unregisters the callback and unbinds. On both success and failure it sends
 * one Message to the caller's Handler with the caller's what code, carrying either the Pay result
 * or the exception text.
 */
package com.xiaomi.xmsf.payment.alipay;

import android.os.Handler;
import android.os.Message;

class ContactsDisplayFragment implements Runnable {
    final DebugLog payer;
    final String strOrderInfo;
    final int myWhat;
    final Handler callback;

    ContactsDisplayFragment(DebugLog payer, String strOrderInfo, int myWhat, Handler callback) {
        this.payer = payer;
        this.strOrderInfo = strOrderInfo;
        this.myWhat = myWhat;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Wait until the Alipay service is bound
            synchronized (this.payer.lock) {
                // The check and the wait sit inside the same synchronized block, so a connection
                // that arrives between them cannot be missed: its notify needs this lock, and wait
                // releases it.
                if (this.payer.alixPay == null) {
                    this.payer.lock.wait();
                }
            }

            this.payer.alixPay.registerCallback(this.payer.callback);

            String strRet = this.payer.alixPay.Pay(this.strOrderInfo);


            DetailListener.log(DebugLog.TAG, "After Pay: " + strRet);

            // Clearing paying before unbinding lets DebugLog.pay accept a new payment once the
            // result is known.
            this.payer.paying = false;

            this.payer.alixPay.unregisterCallback(this.payer.callback);

            this.payer.mActivity.getApplicationContext().unbindService(
                    this.payer.connection);

            Message msg = new Message();
            msg.what = this.myWhat;
            msg.obj = strRet;
            this.callback.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();

            // Also reached when wait is interrupted or the remote call fails; paying is reset here
            // so that later calls to pay are not refused for good.
            this.payer.paying = false;

            try {
                this.payer.mActivity.getApplicationContext().unbindService(
                        this.payer.connection);
            } catch (Exception ignored) {
                // Already unbound or never bound
            }

            Message msg = new Message();
            msg.what = this.myWhat;
            // The same what code is used on both paths, so the receiver can tell success from
            // failure only by the string in obj.
            msg.obj = e.toString();
            this.callback.sendMessage(msg);
        }
    }
}
