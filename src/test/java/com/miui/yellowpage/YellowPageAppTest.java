package com.miui.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.ListView;

import com.miui.yellowpage.activity.OrderActivity;
import com.miui.yellowpage.base.net.CacheHelper;
import com.xiaomi.xmsf.account.ActivateServiceTest;
import com.xiaomi.xmsf.account.ui.MiCloudEntryRouterActivity;
import com.xiaomi.xmsf.account.ui.MiCloudSettingsActivity;
import com.xiaomi.xmsf.account.ui.RemoveAccountAlertActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import miui.provider.yellowpage.YellowPageCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The contacts process's start, as the host plays it, starts the yellow pages: their web pages'
 * basic cookies, and the account's cookies that signing in sets and signing out clears, with the pages
 * cached for the account (the orders page's, all orders and one merchant's).
 */
@RunWith(RobolectricTestRunner.class)
public class YellowPageAppTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void theStartSetsTheBasicCookiesAndSigningInAndOutSetsAndClearsTheAccounts() throws Exception {
        new File(data.getRoot(), "micloud").mkdirs();
        Files.writeString(new File(data.getRoot(), "micloud/users.txt").toPath(), "10001\tdemo@example.com\tdemo123\t\n");
        StubServer server = YellowPageData.serve(data.getRoot(), "orders.tsv", "m42\to1\tr1\t1\tRecharge\tPhone credit"
                + "\t50 yuan\t2\tPaid\t50.00\thttp://127.0.0.1/o1\t1700000000\n"
                + "m7\to2\tr2\t1\tRecharge\tOther shop\t10 yuan\t2\tPaid\t10.00\thttp://127.0.0.1/o2\t1700000100\n"
                + "m7\to3\tr3\t1\tRecharge\tOther shop\t20 yuan\t2\tPaid\t20.00\thttp://127.0.0.1/o3\t1700000200\n");
        try {
            Application app = RuntimeEnvironment.getApplication();
            CookieManager cookies = CookieManager.getInstance();
            waitFor(() -> cookies.getCookie("web.comm.vendor.example") != null);
            assertTrue(cookies.getCookie("web.comm.vendor.example"), cookies.getCookie("web.comm.vendor.example").contains("lg="));
            assertEquals(null, cookies.getCookie("account.vendor.example"));

            ActivateServiceTest.signIn(app, "demo@example.com", "demo123");
            waitFor(() -> cookies.getCookie("account.vendor.example") != null);
            assertTrue(cookies.getCookie("account.vendor.example"), cookies.getCookie("account.vendor.example").contains("serviceToken="));
            assertEquals(3, openOrders(null));
            assertEquals(1, openOrders("m42"));
            CacheHelper.putCacheForAccount(app, "hot", "{\"hot\":[]}", false);
            String account = AccountManager.get(app).getAccountsByType("com.xiaomi")[0].name;
            assertEquals(2, accountPages(account));

            // Signing out on the cloud's settings, keeping the data.
            MiCloudSettingsActivity settings = Robolectric.buildActivity(MiCloudSettingsActivity.class, shadowOf(
                    Robolectric.buildActivity(MiCloudEntryRouterActivity.class).setup().get()).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            settings.findViewById(com.miui.selterix.R.id.btn_delete_account).performClick();
            shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            Intent alert = shadowOf(settings).getNextStartedActivityForResult().intent;
            RemoveAccountAlertActivity alertScreen = Robolectric.buildActivity(RemoveAccountAlertActivity.class, alert).setup().get();
            alertScreen.findViewById(com.miui.selterix.R.id.btn_keep_data).performClick();
            shadowOf(settings).receiveResult(alert, shadowOf(alertScreen).getResultCode(), shadowOf(alertScreen).getResultIntent());
            waitFor(() -> AccountManager.get(app).getAccountsByType("com.xiaomi").length == 0
                    && cookies.getCookie("account.vendor.example") == null && accountPages(account) == 0);
            assertEquals(null, cookies.getCookie("account.vendor.example"));
            assertEquals(0, accountPages(account));
            assertEquals("{\"hot\":[]}", CacheHelper.getCache(app, "hot"));
            assertTrue(cookies.getCookie("web.comm.vendor.example").contains("lg="));

            ActivateServiceTest.signIn(app, "demo@example.com", "demo123");
            waitFor(() -> cookies.getCookie("account.vendor.example") != null);
            assertTrue(cookies.getCookie("account.vendor.example"), cookies.getCookie("account.vendor.example").contains("serviceToken="));
            assertEquals(3, openOrders(null));
        } finally {
            server.stop();
        }
    }

    /** Opens the orders page (one merchant's, or all with none) and waits for its list: the orders shown. */
    private static int openOrders(String merchant) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("merchant_id", merchant);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        ListView list = (ListView) activity.getFragmentManager().findFragmentByTag("OrderFragment").getView()
                .findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list.getAdapter().getCount();
    }

    /** The cached pages stored for that account. */
    private static int accountPages(String account) {
        try (Cursor pages = RuntimeEnvironment.getApplication().getContentResolver().query(YellowPageCache.CONTENT_URI,
                new String[] {"account_id"}, "account_id=?", new String[] {account}, null)) {
            return pages.getCount();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
