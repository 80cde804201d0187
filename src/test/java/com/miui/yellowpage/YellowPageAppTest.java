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
 * cached for the account.
 */
@RunWith(RobolectricTestRunner.class)
public class YellowPageAppTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void theStartSetsTheBasicCookiesAndSigningInAndOutSetsAndClearsTheAccounts() throws Exception {
        new File(data.getRoot(), "micloud").mkdirs();
        Files.writeString(new File(data.getRoot(), "micloud/users.txt").toPath(), "10001\tdemo@example.com\tdemo123\t\n");
        StubServer server = StubServer.start(0, data.getRoot());
        try {
            Application app = RuntimeEnvironment.getApplication();
            CookieManager cookies = CookieManager.getInstance();
            waitFor(() -> cookies.getCookie("web.comm.vendor.example") != null);
            assertTrue(cookies.getCookie("web.comm.vendor.example"), cookies.getCookie("web.comm.vendor.example").contains("lg="));
            assertEquals(null, cookies.getCookie("account.vendor.example"));

            ActivateServiceTest.signIn(app, "demo@example.com", "demo123");
            waitFor(() -> cookies.getCookie("account.vendor.example") != null);
            assertTrue(cookies.getCookie("account.vendor.example"), cookies.getCookie("account.vendor.example").contains("serviceToken="));
            CacheHelper.putCacheForAccount(app, "orders", "{\"orders\":[]}", true);
            CacheHelper.putCacheForAccount(app, "hot", "{\"hot\":[]}", false);
            try (Cursor page = app.getContentResolver().query(YellowPageCache.CONTENT_URI, new String[] {"account_id"},
                    "cache_key=?", new String[] {"orders"}, null)) {
                assertTrue(page.moveToFirst());
                assertEquals(AccountManager.get(app).getAccountsByType("com.xiaomi")[0].name, page.getString(0));
            }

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
                    && cookies.getCookie("account.vendor.example") == null && CacheHelper.getCache(app, "orders") == null);
            assertEquals(null, cookies.getCookie("account.vendor.example"));
            assertEquals(null, CacheHelper.getCache(app, "orders"));
            assertEquals("{\"hot\":[]}", CacheHelper.getCache(app, "hot"));
            assertTrue(cookies.getCookie("web.comm.vendor.example").contains("lg="));

            ActivateServiceTest.signIn(app, "demo@example.com", "demo123");
            waitFor(() -> cookies.getCookie("account.vendor.example") != null);
            assertTrue(cookies.getCookie("account.vendor.example"), cookies.getCookie("account.vendor.example").contains("serviceToken="));
        } finally {
            server.stop();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
