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
        assertEquals(app.getString(R.string.micloud_account), activity.getActionBar().getTitle().toString());
        assertEquals("12345", ((TextView) activity.findViewById(R.id.et_account_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.et_captcha_area).getVisibility());

        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.micloud_error_empty_pwd),
                ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
    }

    /** Remove account's password check (verify_only), as the MiCloud settings open it: the wrong password is refused, the right one passes. */
    @Test
    public void removeAccountChecksThePasswordWithTheServer() throws Exception {
        java.io.File data = java.nio.file.Files.createTempDirectory("micloud").toFile();
        new java.io.File(data, "micloud").mkdirs();
        java.nio.file.Files.writeString(new java.io.File(data, "micloud/users.txt").toPath(), "20001\tuser@example.com\tsecret\t\n");
        stubserver.StubServer server = stubserver.StubServer.start(0, data);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(AccountManager.get(app)).addAccount(new Account("20001", "com.xiaomi"));
            QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class,
                    new Intent(app, QuickLoginActivity.class).putExtra("verify_only", true)).setup().get();
            TextView status = activity.findViewById(R.id.tv_status);

            ((TextView) activity.findViewById(R.id.et_account_password)).setText("wrong");
            activity.findViewById(R.id.btn_login).performClick();
            for (int i = 0; i < 100 && status.getText().length() == 0; i++) {
                Thread.sleep(100);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertEquals(app.getString(R.string.bad_authentication), status.getText().toString());
            assertTrue(!activity.isFinishing());

            ((TextView) activity.findViewById(R.id.et_account_password)).setText("secret");
            activity.findViewById(R.id.btn_login).performClick();
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(100);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertTrue(activity.isFinishing());
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutXiaomiAccountItCloses() {
        QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickLoginActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
