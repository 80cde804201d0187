package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import miui.net.IPaymentManagerService;
import miui.net.PaymentManagerResponseStub;
import miui.net.PaymentManagerServiceStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The payment service as the payment client (miui.net.PaymentManager) binds and calls it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentServiceTest {
    private static stubserver.StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = com.xiaomi.xmsf.account.ActivateServiceTest.startWithStartData();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private final Bundle[] error = new Bundle[1];
    private final Bundle[] result = new Bundle[1];
    private final int[] code = {0};

    private final PaymentManagerResponseStub callback = new PaymentManagerResponseStub() {
        public void onResult(Bundle data) {
            result[0] = data;
        }

        public void onAuthError(int errorCode, String message, Bundle result) {
            code[0] = errorCode;
            error[0] = result;
        }
    };

    private IPaymentManagerService bind() {
        IBinder binder = Robolectric.buildService(PaymentService.class).create().get().onBind(new Intent());
        return PaymentManagerServiceStub.asInterface(binder);
    }

    @Test
    public void orderIsHandedBackAsThePaymentScreen() throws Exception {
        bind().requestPayment(callback, new Account("1", "com.xiaomi"), "order-1", new Bundle());
        Intent intent = result[0].getParcelable("intent");
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getParcelableExtra("payment_session"));
    }

    /**
     * After sign-in, its sync and rounds of three syncs that pushes start together (contacts,
     * messages, call log), a caller that binds the service gets the payment screen for its order, unpaid.
     */
    @Test
    public void afterSignInAndThreeSyncsTogetherABoundCallerGetsThePaymentScreen() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.Activity login = com.xiaomi.xmsf.account.ActivateServiceTest.signIn(app, "demo@example.com", "demo123");
        Account account = android.accounts.AccountManager.get(app).getAccountsByType("com.xiaomi")[0];
        // the sign-in's sync step: Next turns the syncs on, and the host's sync manager runs the contacts sync as the system, to its end
        for (int i = 0; i < 100 && login.findViewById(com.miui.selterix.R.id.btn_next) == null; i++) {
            idle();
        }
        login.findViewById(com.miui.selterix.R.id.btn_next).performClick();
        com.xiaomi.xmsf.account.ActivateServiceTest.activate(app);   // the SIM that the call-log and message syncs ask for
        awaitSyncs(account);
        // three rounds of the cloud's pushes of three new watermarks, each round handed on together by the push channel
        for (int round = 0; round < 3; round++) {
            for (String name : new String[] {"micloud.contact.sync", "micloud.sms.sync", "micloude.calllog.sync"}) {
                app.sendBroadcast(new Intent("com.xiaomi.micloudPush.RECEIVE").setPackage(app.getPackageName())
                        .putExtra("pushType", "watermark").putExtra("pushName", name).putExtra("pushData", "7"));
            }
            awaitSyncs(account);
        }

        IPaymentManagerService[] bound = new IPaymentManagerService[1];
        app.bindService(new Intent().setClassName(app, PaymentService.class.getName()), new android.content.ServiceConnection() {
            public void onServiceConnected(android.content.ComponentName name, IBinder binder) {
                bound[0] = PaymentManagerServiceStub.asInterface(binder);
            }

            public void onServiceDisconnected(android.content.ComponentName name) {
            }
        }, android.content.Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        bound[0].requestPayment(callback, account, "title=Book&price=300", new Bundle());

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, (Intent) result[0].getParcelable("intent")).setup().get();
        PaymentView view = (PaymentView) screen.findViewById(com.miui.selterix.R.id.payment);
        for (int i = 0; i < 100 && view.headerTitleText.length() == 0; i++) {
            idle();
        }
        assertEquals("Book", view.headerTitleText.getText().toString());
        assertEquals(screen.getString(com.miui.selterix.R.string.payment_query_task_text, "3"), view.headerSubText.getText().toString());
        // Nothing paid it: a balance of 0 is not enough, and the pay button offers a recharge.
        assertEquals(screen.getString(com.miui.selterix.R.string.error_mili_title), view.priceLabelText.getText().toString());
        assertEquals(View.VISIBLE, view.payButton.getVisibility());
    }

    /** Waits for the contacts sync to start, then for every sync that the host's sync manager runs to end. */
    private static void awaitSyncs(Account account) throws InterruptedException {
        for (int i = 0; i < 100 && !android.content.ContentResolver.isSyncActive(account, "com.selterix.contacts"); i++) {
            idle();
        }
        for (int i = 0; i < 600 && (java.util.stream.Stream.of("com.selterix.contacts", "com.xiaomi.mms.providers.SmsProvider", "miui_call_log")
                .anyMatch(authority -> android.content.ContentResolver.isSyncActive(account, authority))
                || Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "SyncManager".equals(t.getName()))); i++) {
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paymentScreenWithoutSignInReportsItsErrorWhenLeft() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        bind().requestPayment(callback, new Account("1", "com.xiaomi"), "order-1", new Bundle());
        Intent intent = result[0].getParcelable("intent");
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(com.miui.selterix.R.string.title_pay), screen.getActionBar().getTitle().toString());

        PaymentView view = (PaymentView) screen.findViewById(com.miui.selterix.R.id.payment);
        assertEquals(View.VISIBLE, view.priceLayout.getVisibility());
        assertEquals(View.GONE, view.retryButton.getVisibility());
        // each button that shows has its word
        for (android.widget.Button button : new android.widget.Button[] {view.mCancelButton, view.confirmButton, view.retryButton, view.payButton}) {
            assertTrue(button.getVisibility() != View.VISIBLE || button.getText().length() > 0);
        }
        assertEquals(screen.getString(com.miui.selterix.R.string.payment_cancel), view.mCancelButton.getText().toString());
        // The error waits for the user: cancel hands it to the caller and closes the screen.
        assertEquals(0, code[0]);
        view.mCancelButton.performClick();
        // The authenticator hands back its sign-in screen for the account, not a token: the session reports an account change.
        assertEquals(10, code[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anOrderWithoutOptionsIsHandedBackAsThePaymentScreen() throws Exception {
        bind().requestPayment(callback, new Account("1", "com.xiaomi"), "order-1", null);
        Intent intent = result[0].getParcelable("intent");
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aPermittedCallersRefundOrderOpensTheRechargeScreen() throws Exception {
        bind().refundOrder(callback, new Account("1", "com.xiaomi"), "105", "verify-1");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, code[0]);
    }

    @Test
    public void callsWithoutAccountOrOrderAreRefused() throws Exception {
        IPaymentManagerService service = bind();
        service.checkAccount(callback, null);
        assertEquals(2, code[0]);
        assertNotNull(error[0]);

        code[0] = 0;
        service.requestPayment(callback, new Account("1", "com.xiaomi"), "", new Bundle());
        assertEquals(2, code[0]);
    }
}
