package com.miui.cloudservice.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.miui.cloudservice.calllog.CallLogSyncSettingsActivity;
import com.miui.cloudservice.mms.MmsSyncSettingsActivity;
import com.xiaomi.xmsf.account.cloud.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cloud sync settings screens, opened as the account settings open them: by the
 * "<authority>.SYNC_SETTINGS" intent of AccountHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncSettingsScreensTest {
    private static final Account ACCOUNT = new Account("12345", "com.xiaomi");

    private static Intent settingsIntent(String authority, Class<?> expected) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = AccountHelper.getSyncSettingsIntent(context, ACCOUNT, authority);
        assertNotNull(authority, intent);
        assertEquals(expected.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent.setClassName(context, expected.getName());
    }

    @Test
    public void eachSyncAuthorityOpensItsSettingsScreen() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(ACCOUNT);
        assertFalse(Robolectric.buildActivity(ContactCloudSettings.class,
                settingsIntent("com.selterix.contacts", ContactCloudSettings.class)).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(CallLogSyncSettingsActivity.class,
                settingsIntent("miui_call_log", CallLogSyncSettingsActivity.class)).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(MmsSyncSettingsActivity.class,
                settingsIntent("com.xiaomi.mms.providers.SmsProvider", MmsSyncSettingsActivity.class)).setup().get().isFinishing());
    }
}
