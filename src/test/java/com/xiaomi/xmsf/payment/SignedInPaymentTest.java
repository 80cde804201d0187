package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/** A signed-in user's Mibi center and recharge: the billing token comes from the account's authenticator, the balance and orders from billing. */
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

    private static Account signIn() throws Exception {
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
        return accounts.getAccountsByType("com.xiaomi")[0];
    }

    @Test
    public void centerShowsTheUnpaidBalanceFromBilling() throws Exception {
        Account account = signIn();
        Context activity = RuntimeEnvironment.getApplication();
        AccountManager accounts = AccountManager.get(activity);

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

    @Test
    public void rechargeOrderOpensThePayToolsPageAndStaysUnpaid() throws Exception {
        Account account = signIn();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RechargeActivity.class).putExtra("payment_session", PaymentSession.create(app, account));
        RechargeActivity methods = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        methods.findViewById(R.id.alipay).performClick();
        AlipayActivity paytool = Robolectric.buildActivity(AlipayActivity.class,
                shadowOf(methods).getNextStartedActivityForResult().intent).setup().get();
        paytool.denominationEdit.setText("50");
        paytool.rechargeButton.performClick();
        Intent web = null;
        for (int i = 0; i < 300 && web == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowOf(paytool).getNextStartedActivityForResult();
            web = started == null ? null : started.intent;
        }
        // Billing took the order (5000 hundredths) and sends the pay tool's page for it.
        assertEquals(PaytoolWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(5000L, web.getLongExtra("payment_denomination", 0));
        String order = web.getStringExtra("payment_recharge_id");
        assertEquals("https://" + StubServer.mixedHostAndPort() + "/bill/web/alipay/" + order, web.getStringExtra("payment_url"));
        Robolectric.buildActivity(PaytoolWebActivity.class, web).setup();

        // Nothing paid it: the Mibi center's balance stays 0.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MiliCenterActivity center = Robolectric.buildActivity(MiliCenterActivity.class,
                new Intent(app, MiliCenterActivity.class).putExtra("payment_session", PaymentSession.create(app, account))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(center.getString(R.string.balance, PaymentUtils.formatAmount(0)), center.balanceText.getText().toString());
    }
}
