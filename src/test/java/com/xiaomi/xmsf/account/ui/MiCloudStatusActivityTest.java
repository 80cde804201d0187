package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.MiCloudStatusService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status screen as the status notification opens it: the account's space usage. */
@RunWith(RobolectricTestRunner.class)
public class MiCloudStatusActivityTest {
    private static stubserver.StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = com.xiaomi.xmsf.account.ActivateServiceTest.startWithStartData();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signed in with the start command's data, the user opens cloud space from the account's details: the space that the stub holds. */
    @Test
    public void cloudSpaceFromTheAccountDetailsShowsWhatTheServerHolds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.xiaomi.xmsf.account.ActivateServiceTest.signIn(app, "demo@example.com", "demo123");
        MiCloudEntryRouterActivity router = Robolectric.buildActivity(MiCloudEntryRouterActivity.class).setup().get();
        MiCloudSettingsActivity settings = Robolectric.buildActivity(MiCloudSettingsActivity.class,
                shadowOf(router).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.mTitleView.performClick();
        UserDetailInfoActivity details = Robolectric.buildActivity(UserDetailInfoActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UserDetailInfoFragment fragment = (UserDetailInfoFragment) details.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference("pref_micloud_userspaceusage"));
        shadowOf(app).clearStartedServices();
        MiCloudStatusActivity activity = Robolectric.buildActivity(MiCloudStatusActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // the status query that the screen starts, run as a device runs a started service
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (MiCloudStatusService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(MiCloudStatusService.class, started).create().startCommand(0, 1);
            }
        }
        TextView usage = (TextView) activity.findViewById(R.id.micloud_status_usage);
        for (int i = 0; i < 200 && !"0MB / 5.00GB".equals(usage.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("0MB / 5.00GB", usage.getText().toString());
    }

    @Test
    public void showsTheKeptQuotaAsksForAFreshOneAndFollowsItsChange() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).clearStartedServices(); // the app's own start starts services too
        Account account = new Account("12345", "com.xiaomi");
        AccountManager.get(app).addAccountExplicitly(account, null, null);

        MiCloudStatusActivity activity = Robolectric.buildActivity(MiCloudStatusActivity.class,
                new Intent(app, MiCloudStatusActivity.class)).setup().get();
        TextView usage = (TextView) activity.findViewById(R.id.micloud_status_usage);
        assertEquals(app.getString(R.string.no_value), usage.getText().toString());
        boolean queried = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            queried |= started.getComponent() != null
                    && MiCloudStatusService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(queried);

        AccountManager.get(app).setUserData(account, "extra_micloud_status_info_quota",
                "{\"total\":5368709120,\"used\":536870912}");
        app.sendBroadcast(new Intent("com.xiaomi.xmsf.action.MICLOUD_STATUS_INFO_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.50GB / 5.00GB", usage.getText().toString());
    }

    @Test
    public void withoutXiaomiAccountItCloses() {
        assertTrue(Robolectric.buildActivity(MiCloudStatusActivity.class).setup().get().isFinishing());
    }
}
