package com.xiaomi.xmsf.payment.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;

import com.xiaomi.xmsf.payment.data.Connection.NetworkError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A payment session stops when the device's Xiaomi account changes under it. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangedReceiverTest {
    @Test
    public void sessionOfReplacedAccountReportsAccountChanged() {
        Application app = RuntimeEnvironment.getApplication();
        Account old = new Account("111", "com.xiaomi");
        PaymentSession session = PaymentSession.create(app, old);

        shadowOf(AccountManager.get(app)).addAccount(new Account("222", "com.xiaomi"));
        app.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(NetworkError.ACCOUNT_CHANGED_ERROR, session.ensureValidSession(app));
    }

    @Test
    public void accountSessionWithCachedTokensStopsWhenTheAccountIsReplaced() {
        Application app = RuntimeEnvironment.getApplication();
        AccountSession session = AccountSession.create(app, new Account("111", "com.xiaomi"));
        session.authToken = "token";
        session.serviceToken = "service";
        session.security = "security";

        shadowOf(AccountManager.get(app)).addAccount(new Account("222", "com.xiaomi"));
        app.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(NetworkError.ACCOUNT_CHANGED_ERROR, session.checkSession(app));
    }
}
