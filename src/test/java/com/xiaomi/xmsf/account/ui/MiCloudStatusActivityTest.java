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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status screen as the status notification opens it: the account's space usage. */
@RunWith(RobolectricTestRunner.class)
public class MiCloudStatusActivityTest {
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
