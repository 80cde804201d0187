/*
 * Binder side of the payment service. Each incoming call first runs the PAYMENT permission check,
 * then validates the account and string arguments, answering the first bad one through
 * response.onError with code 2. A call that passes wraps the caller's response in a
 * ResponseCallback inside a new PaymentSession. Every call except getMiliBalance then puts that
 * session on an activity intent and hands it on, through service.forwardIntent or, for
 * payForOrder, session.deliverIntentResult. getMiliBalance starts a BalanceQueryTask instead of a
 * screen. Because checks stop at the first failure, the caller hears of only one problem per call.
 */
package com.xiaomi.xmsf.payment;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.xmsf.payment.model.PaymentOrder;
import com.xiaomi.xmsf.payment.model.PaymentSession;
import com.xiaomi.xmsf.payment.model.ResponseCallback;

import normerio.miui.net.IPaymentManagerResponse;
import normerio.miui.net.IPaymentManagerService;

class PaymentManagerStub extends IPaymentManagerService.Stub {

    /**
     * Used only as the context for the activity intents; permission checks and sessions go through
     * service.
     */
    private Context mContext;
    final PaymentService service;

    public PaymentManagerStub(PaymentService paymentService, Context context) {
        this.service = paymentService;
        this.mContext = context;
    }

    public void payForOrder(IPaymentManagerResponse response, Account account, String orderStr, Bundle extras) throws RemoteException {
        this.service.enforceAnyPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            response.onError(2, "account is null", new Bundle());
        } else if (TextUtils.isEmpty(orderStr)) {
            response.onError(2, "order is empty", new Bundle());
        } else {
            Intent intent = new Intent(this.mContext, PaymentActivity.class);
            PaymentOrder order = null;
            try {
                // A malformed order string makes fromText throw IllegalArgumentException; that
                // error goes back to the caller and no intent is delivered.
                order = PaymentOrder.fromText(orderStr);
            } catch (IllegalArgumentException e) {
                response.onError(2, "order not well formated", new Bundle());
                return;
            }
            intent.putExtra("payment_order", order);
            // The session holds the callback built from the caller's response, and it travels with
            // the intent as an extra.
            PaymentSession session = PaymentSession.createWithCallback(this.service, account, new ResponseCallback(response));
            intent.putExtra("payment_session", session);
            // Binder.getCallingUid has to be read here, inside the incoming call; read later or on
            // another thread it would give this process's own uid.
            intent.putExtra("payment_uid", Binder.getCallingUid());
            // A missing extras bundle or a missing key means not quick.
            intent.putExtra("payment_quick", extras != null && extras.getBoolean("payment_quick", false));
            // This call hands the screen's intent back through the session's callback; the other
            // screens go through service.forwardIntent.
            session.deliverIntentResult(intent);
        }
    }

    /**
     * Needs only an account; no user id or verify code is passed to the Mili center screen.
     */
    public void showMiliCenter(IPaymentManagerResponse response, Account account) throws RemoteException {
        this.service.enforceAnyPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            response.onError(2, "account is null", new Bundle());
            return;
        }
        Intent intent = new Intent(this.mContext, MiliCenterActivity.class);
        PaymentSession session = PaymentSession.createWithCallback(this.service, account, new ResponseCallback(response));
        intent.putExtra("payment_session", session);
        // CLEAR_TASK together with NEW_TASK starts the screen in a fresh task and drops any
        // activities already in it; CLEAR_TASK alone has no effect.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.service.forwardIntent(session, intent);
    }

    /**
     * Both userId and verify code must be non-empty, checked in that order after the account, each
     * with its own message.
     */
    public void showRechargeRecord(IPaymentManagerResponse response, Account account, String userId, String verifyCode) throws RemoteException {
        this.service.enforceAnyPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            response.onError(2, "account is null", new Bundle());
        } else if (TextUtils.isEmpty(userId)) {
            response.onError(2, "service id is empty", new Bundle());
        } else if (TextUtils.isEmpty(verifyCode)) {
            response.onError(2, "verify is empty", new Bundle());
        } else {
            Intent intent = new Intent(this.mContext, RechargeRecordActivity.class);
            PaymentSession session = PaymentSession.createWithCallback(this.service, account, new ResponseCallback(response));
            intent.putExtra("payment_session", session);
            // userId is passed on under payment_market_type, and the verify code under
            // payment_market_verify.
            intent.putExtra("payment_market_type", userId);
            intent.putExtra("payment_market_verify", verifyCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.service.forwardIntent(session, intent);
        }
    }

    /**
     * Same checks, extras and flags as showRechargeRecord; only the target screen differs.
     */
    public void showPayRecord(IPaymentManagerResponse response, Account account, String userId, String verifyCode) throws RemoteException {
        this.service.enforceAnyPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            response.onError(2, "account is null", new Bundle());
        } else if (TextUtils.isEmpty(userId)) {
            response.onError(2, "service id is empty", new Bundle());
        } else if (TextUtils.isEmpty(verifyCode)) {
            response.onError(2, "verify is empty", new Bundle());
        } else {
            Intent intent = new Intent(this.mContext, PayRecordActivity.class);
            PaymentSession session = PaymentSession.createWithCallback(this.service, account, new ResponseCallback(response));
            intent.putExtra("payment_session", session);
            intent.putExtra("payment_market_type", userId);
            intent.putExtra("payment_market_verify", verifyCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.service.forwardIntent(session, intent);
        }
    }

    public void recharge(IPaymentManagerResponse response, Account account, String userId, String verifyCode) throws RemoteException {
        this.service.enforceAnyPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            response.onError(2, "account is null", new Bundle());
        } else if (TextUtils.isEmpty(userId)) {
            response.onError(2, "service id is empty", new Bundle());
        } else if (TextUtils.isEmpty(verifyCode)) {
            response.onError(2, "verify is empty", new Bundle());
        } else {
            Intent intent = new Intent(this.mContext, RechargeActivity.class);
            PaymentSession session = PaymentSession.createWithCallback(this.service, account, new ResponseCallback(response));
            intent.putExtra("payment_session", session);
            intent.putExtra("payment_market_type", userId);
            intent.putExtra("payment_market_verify", verifyCode);
            // Unlike the record screens and the Mili center, recharge sets no task flags on its
            // intent.
            this.service.forwardIntent(session, intent);
        }
    }

    public void getMiliBalance(IPaymentManagerResponse response, Account account, String userId, String verifyCode) throws RemoteException {
        this.service.enforceAnyPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            response.onError(2, "account is null", new Bundle());
        } else if (TextUtils.isEmpty(userId)) {
            response.onError(2, "service id is empty", new Bundle());
        } else if (TextUtils.isEmpty(verifyCode)) {
            response.onError(2, "verify is empty", new Bundle());
        } else {
            // No intent is built here: the balance query runs as a BalanceQueryTask given the
            // service, the session, the user id and the verify code.
            new BalanceQueryTask(this.service, PaymentSession.createWithCallback(this.service, account, new ResponseCallback(response)), userId, verifyCode).execute(new Void[0]);
        }
    }
}
