package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.MiCloudAuthenticator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in screen that the account authenticator hands out when a password is needed. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {
    @Test
    public void authenticatorOpensItForTheAccountAndItAsksForThePassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("12345", "com.xiaomi"));

        Bundle result = new MiCloudAuthenticator(app).confirmCredentials(null, new Account("12345", "com.xiaomi"), null);
        Intent intent = result.getParcelable("intent");
        assertNotNull(intent);
        assertTrue(intent.getBooleanExtra("verify_only", false));

        QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
        assertEquals("12345", ((TextView) activity.findViewById(R.id.et_account_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.et_captcha_area).getVisibility());

        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.micloud_error_empty_pwd),
                ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void withoutXiaomiAccountItCloses() {
        QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickLoginActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
