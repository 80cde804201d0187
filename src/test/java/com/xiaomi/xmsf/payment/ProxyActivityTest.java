package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment entry: through the payment client and service to the Mili center of the account. */
@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {
    @Test
    public void opensTheMiliCenterOfTheSignedInAccount() {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh process: no account client kept from an earlier test's screens
        org.robolectric.util.ReflectionHelpers.setStaticField(miui.net.CloudAccountManager.class, "instance", null);
        shadowOf(AccountManager.get(app)).addAccount(new Account("42", "com.xiaomi"));
        IBinder binder = Robolectric.buildService(PaymentService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PaymentService.class), binder);
        shadowOf(app).clearNextStartedActivities();

        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(proxy.isFinishing());
        Intent center = shadowOf(app).getNextStartedActivity();
        assertNotNull(center);
        assertEquals(MiliCenterActivity.class.getName(), center.getComponent().getClassName());
        assertNotNull(center.getParcelableExtra("payment_session"));
    }
}
