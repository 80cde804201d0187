package com.xiaomi.xmsf.payment;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.xmsf.payment.model.AccountSession;
import com.xiaomi.xmsf.payment.model.ResultCallback;
import com.xiaomi.xmsf.payment.model.Token;

class PaymentServiceStub extends miui.net.c {
    final PaymentService paymentService;
    private Context mContext;

    public PaymentServiceStub(PaymentService service,Context context) {
        this.paymentService=service;
        this.mContext=context;
    }

    public void a(miui.net.h callback, Account account, String order, Bundle option) throws RemoteException {
        paymentService.checkCallingPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            callback.b(2, "account is null", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(order)) {
            callback.b(2, "order is empty", new Bundle());
            return;
        }
        Intent intent = new Intent(mContext, PaymentActivity.class);
        Token token;
        try {
            token = Token.of(order);
        } catch (IllegalArgumentException unused) {
            callback.b(2, "order not well formated", new Bundle());
            return;
        }
        intent.putExtra("payment_order", token);
        AccountSession session = AccountSession.createWithCallback(paymentService, account, new ResultCallback(callback));
        intent.putExtra("payment_session", session);
        intent.putExtra("payment_uid", Binder.getCallingUid());
        intent.putExtra("payment_quick", option.getBoolean("payment_quick", false));
        session.deliverIntent(intent);
    }

    public void a(miui.net.h callback, Account account) throws RemoteException {
        paymentService.checkCallingPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            callback.b(2, "account is null", new Bundle());
            return;
        }
        Intent intent = new Intent(mContext, MiliCenterActivity.class);
        AccountSession session = AccountSession.createWithCallback(paymentService, account, new ResultCallback(callback));
        intent.putExtra("payment_session", session);
        intent.addFlags(32768);
        intent.addFlags(268435456);
        paymentService.dispatchIntent(session, intent);
    }

    public void a(miui.net.h callback, Account account, String serviceId, String verify) throws RemoteException {
        paymentService.checkCallingPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            callback.b(2, "account is null", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(serviceId)) {
            callback.b(2, "service id is empty", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            callback.b(2, "verify is empty", new Bundle());
            return;
        }
        Intent intent = new Intent(mContext, RechargeRecordActivity.class);
        AccountSession session = AccountSession.createWithCallback(paymentService, account, new ResultCallback(callback));
        intent.putExtra("payment_session", session);
        intent.putExtra("payment_market_type", serviceId);
        intent.putExtra("payment_market_verify", verify);
        intent.addFlags(32768);
        intent.addFlags(268435456);
        paymentService.dispatchIntent(session, intent);
    }

    public void b(miui.net.h callback, Account account, String serviceId, String verify) throws RemoteException {
        paymentService.checkCallingPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            callback.b(2, "account is null", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(serviceId)) {
            callback.b(2, "service id is empty", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            callback.b(2, "verify is empty", new Bundle());
            return;
        }
        Intent intent = new Intent(mContext, PayRecordActivity.class);
        AccountSession session = AccountSession.createWithCallback(paymentService, account, new ResultCallback(callback));
        intent.putExtra("payment_session", session);
        intent.putExtra("payment_market_type", serviceId);
        intent.putExtra("payment_market_verify", verify);
        intent.addFlags(32768);
        intent.addFlags(268435456);
        paymentService.dispatchIntent(session, intent);
    }

    public void c(miui.net.h callback, Account account, String serviceId, String verify) throws RemoteException {
        paymentService.checkCallingPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            callback.b(2, "account is null", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(serviceId)) {
            callback.b(2, "service id is empty", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            callback.b(2, "verify is empty", new Bundle());
            return;
        }
        Intent intent = new Intent(mContext, RechargeActivity.class);
        AccountSession session = AccountSession.createWithCallback(paymentService, account, new ResultCallback(callback));
        intent.putExtra("payment_session", session);
        intent.putExtra("payment_market_type", serviceId);
        intent.putExtra("payment_market_verify", verify);
        paymentService.dispatchIntent(session, intent);
    }

    public void d(miui.net.h callback, Account account, String serviceId, String verify) throws RemoteException {
        paymentService.checkCallingPermission("com.xiaomi.xmsf.permission.PAYMENT");
        if (account == null) {
            callback.b(2, "account is null", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(serviceId)) {
            callback.b(2, "service id is empty", new Bundle());
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            callback.b(2, "verify is empty", new Bundle());
            return;
        }
        AccountSession session = AccountSession.createWithCallback(paymentService, account, new ResultCallback(callback));
        new BalanceQueryTask(paymentService, session, serviceId, verify).execute(new Void[0]);
    }
}
