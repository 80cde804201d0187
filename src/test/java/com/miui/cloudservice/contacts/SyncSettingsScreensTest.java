package com.miui.cloudservice.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

    /** The texts that a screen shows (its visible views, the preference list's rows laid out). */
    public static java.util.List<String> shownTexts(android.app.Activity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        java.util.List<String> texts = new java.util.ArrayList<>();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.List.of(root));
        while (!views.isEmpty()) {
            android.view.View view = views.pop();
            if (!view.isShown() || view.getHeight() == 0) {
                continue;
            }
            if (view instanceof android.widget.TextView) {
                texts.add(((android.widget.TextView) view).getText().toString());
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return texts;
    }

    @Test
    public void eachSyncAuthorityOpensItsSettingsScreenWithItsSwitch() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(context)).addAccount(ACCOUNT);
        java.util.List<String> contacts = shownTexts(Robolectric.buildActivity(ContactCloudSettings.class,
                settingsIntent("com.selterix.contacts", ContactCloudSettings.class)).setup().get());
        assertTrue(contacts.toString(), contacts.contains(context.getString(com.miui.selterix.R.string.pref_title_sync_contacts)));
        // one SIM: the call log's main switch under its category, not the per-SIM ones
        java.util.List<String> calls = shownTexts(Robolectric.buildActivity(CallLogSyncSettingsActivity.class,
                settingsIntent("miui_call_log", CallLogSyncSettingsActivity.class)).setup().get());
        assertTrue(calls.toString(), calls.contains(context.getString(com.miui.selterix.R.string.pref_title_sync_calllog)));
        assertFalse(calls.toString(), calls.contains(context.getString(com.miui.selterix.R.string.pref_title_sync_calllog_1)));
        java.util.List<String> sms = shownTexts(Robolectric.buildActivity(MmsSyncSettingsActivity.class,
                settingsIntent("com.xiaomi.mms.providers.SmsProvider", MmsSyncSettingsActivity.class)).setup().get());
        assertTrue(sms.toString(), sms.contains(context.getString(com.miui.selterix.R.string.pref_title_sync_sms)));
    }
}
