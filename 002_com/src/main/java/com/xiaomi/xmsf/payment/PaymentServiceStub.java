/*
 * Service-side handlers for the payment manager calls. Each method first enforces the PAYMENT
 * permission, then checks its arguments and reports code 2 through the caller's IAuthCallback on
 * bad input. Otherwise it wraps the callback in a PaymentSession for the account. requestPayment
 * hands its intent to session.deliverIntentResult, while checkAccount, queryOrder, cancelOrder and
 * refundOrder start theirs through paymentService.forwardIntent. confirmOrder opens no screen and
 * runs a BalanceQueryTask instead.
 */
package com.xiaomi.xmsf.payment;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import miui.net.IAuthCallback;

import com.xiaomi.xmsf.payment.model.PaymentSession;
import com.xiaomi.xmsf.payment.model.ResponseCallback;
import com.xiaomi.xmsf.payment.model.PaymentOrder;

class PaymentServiceStub extends miui.net.PaymentManagerServiceStub {
    final PaymentService paymentService;
    /**
     * Used only as the context for explicit intents to this package's activities.
     */
    private Context mContext;

    public PaymentServiceStub(PaymentService service,Context context) {
        this.paymentService=service;
        this.mContext=context;
    }

    public void requestPayment(IAuthCallback callback, Account account, String order, Bundle option) throws RemoteException {
        paymentService.enforceAnyPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            callback.onAuthError(2, "account is null", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(order)) {
            callback.onAuthError(2, "order is empty", new Bundle());
            return;
        }
        Intent intent = new Intent(mContext, PaymentActivity.class);
        PaymentOrder token;
        try {
            // A malformed order text raises IllegalArgumentException, which is reported as code 2
            // instead of propagating to the remote caller.
            token = PaymentOrder.fromText(order);
        } catch (IllegalArgumentException unused) {
            callback.onAuthError(2, "order not well formated", new Bundle());
            return;
        }
        intent.putExtra("payment_order", token);
        PaymentSession session = PaymentSession.createWithCallback(paymentService, account, new ResponseCallback(callback));
        intent.putExtra("payment_session", session);
        // Must run on the thread serving this incoming call, because Binder.getCallingUid reflects
        // the transaction currently being handled.
        intent.putExtra("payment_uid", Binder.getCallingUid());
        // A missing option bundle means a normal payment; e.g. an option holding
        // payment_quick=true sets the flag to true.
        intent.putExtra("payment_quick", option != null && option.getBoolean("payment_quick", false));
        // Unlike the other methods, this intent has no task flags and is handed to the session
        // rather than forwarded by the service.
        session.deliverIntentResult(intent);
    }

    public void checkAccount(IAuthCallback callback, Account account) throws RemoteException {
        paymentService.enforceAnyPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            callback.onAuthError(2, "account is null", new Bundle());
            return;
        }
        Intent intent = new Intent(mContext, MiliCenterActivity.class);
        PaymentSession session = PaymentSession.createWithCallback(paymentService, account, new ResponseCallback(callback));
        intent.putExtra("payment_session", session);
        // CLEAR_TASK only takes effect together with NEW_TASK, and NEW_TASK is also needed to
        // start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paymentService.forwardIntent(session, intent);
    }

    public void queryOrder(IAuthCallback callback, Account account, String serviceId, String verify) throws RemoteException {
        paymentService.enforceAnyPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            callback.onAuthError(2, "account is null", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(serviceId)) {
            callback.onAuthError(2, "service id is empty", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            callback.onAuthError(2, "verify is empty", new Bundle());
            return;
        }
        Intent intent = new Intent(mContext, RechargeRecordActivity.class);
        PaymentSession session = PaymentSession.createWithCallback(paymentService, account, new ResponseCallback(callback));
        intent.putExtra("payment_session", session);
        // serviceId and verify reach the record screen as the payment_market_type and
        // payment_market_verify extras.
        intent.putExtra("payment_market_type", serviceId);
        intent.putExtra("payment_market_verify", verify);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paymentService.forwardIntent(session, intent);
    }

    public void cancelOrder(IAuthCallback callback, Account account, String serviceId, String verify) throws RemoteException {
        paymentService.enforceAnyPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            callback.onAuthError(2, "account is null", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(serviceId)) {
            callback.onAuthError(2, "service id is empty", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            callback.onAuthError(2, "verify is empty", new Bundle());
            return;
        }
        // Same checks and extras as queryOrder, but opens PayRecordActivity.
        Intent intent = new Intent(mContext, PayRecordActivity.class);
        PaymentSession session = PaymentSession.createWithCallback(paymentService, account, new ResponseCallback(callback));
        intent.putExtra("payment_session", session);
        intent.putExtra("payment_market_type", serviceId);
        intent.putExtra("payment_market_verify", verify);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paymentService.forwardIntent(session, intent);
    }

    public void refundOrder(IAuthCallback callback, Account account, String serviceId, String verify) throws RemoteException {
        paymentService.enforceAnyPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            callback.onAuthError(2, "account is null", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(serviceId)) {
            callback.onAuthError(2, "service id is empty", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            callback.onAuthError(2, "verify is empty", new Bundle());
            return;
        }
        Intent intent = new Intent(mContext, RechargeActivity.class);
        PaymentSession session = PaymentSession.createWithCallback(paymentService, account, new ResponseCallback(callback));
        intent.putExtra("payment_session", session);
        intent.putExtra("payment_market_type", serviceId);
        intent.putExtra("payment_market_verify", verify);
        // Only NEW_TASK is set here, so an existing task is not cleared as it is in checkAccount,
        // queryOrder and cancelOrder.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paymentService.forwardIntent(session, intent);
    }

    public void confirmOrder(IAuthCallback callback, Account account, String serviceId, String verify) throws RemoteException {
        paymentService.enforceAnyPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            callback.onAuthError(2, "account is null", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(serviceId)) {
            callback.onAuthError(2, "service id is empty", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            callback.onAuthError(2, "verify is empty", new Bundle());
            return;
        }
        PaymentSession session = PaymentSession.createWithCallback(paymentService, account, new ResponseCallback(callback));
        // The session goes to the task along with serviceId and verify; execute returns at once,
        // before any result exists.
        new BalanceQueryTask(paymentService, session, serviceId, verify).execute(new Void[0]);
    }
}
