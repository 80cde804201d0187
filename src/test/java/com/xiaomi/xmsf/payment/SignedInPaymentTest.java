package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.ui.LoginActivity;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/** A signed-in user's Mibi center: the billing token comes from the account's authenticator, the balance from billing. */
@RunWith(RobolectricTestRunner.class)
public class SignedInPaymentTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = Files.createTempDirectory("billing").toFile();
        new File(data, "micloud").mkdirs();
        Files.writeString(new File(data, "micloud/users.txt").toPath(), "20002\tpayer@example.com\tsecret\t\n");
        server = StubServer.start(0, data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void centerShowsTheUnpaidBalanceFromBilling() throws Exception {
        Intent login = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_LOGIN").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_account_name)).setText("payer@example.com");
        ((EditText) activity.findViewById(R.id.et_account_password)).setText("secret");
        activity.findViewById(R.id.btn_login).performClick();
        AccountManager accounts = AccountManager.get(activity);
        for (int i = 0; i < 300 && accounts.getAccountsByType("com.xiaomi").length == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Account account = accounts.getAccountsByType("com.xiaomi")[0];

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(activity, MiliCenterActivity.class)
                .putExtra("payment_session", PaymentSession.create(activity, account));
        MiliCenterActivity center = Robolectric.buildActivity(MiliCenterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", center.errorText.getText().toString());
        assertEquals(center.getString(R.string.balance, PaymentUtils.formatAmount(0)), center.balanceText.getText().toString());
        // The authenticator keeps the billing token that it fetched for the account.
        assertNotNull(accounts.peekAuthToken(account, PaymentUtils.SERVICE_ID));
    }
}
