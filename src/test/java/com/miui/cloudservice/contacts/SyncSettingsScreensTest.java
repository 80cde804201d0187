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

    /**
     * Signed in with the SIM activated: the call log's and the messages' switch, turned off and on
     * again, has its sync back (stored and run), and the screen's activation request reaches ActivateService.
     */
    @Test
    public void callLogAndMessageSwitchesTurnOffAndOnAgain() throws Exception {
        stubserver.StubServer server = com.xiaomi.xmsf.account.ActivateServiceTest.startWithStartData();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            Account account = com.xiaomi.xmsf.account.ActivateServiceTest.signInAndActivate(app, "demo@example.com", "demo123");
            Object[][] screens = {{"miui_call_log", CallLogSyncSettingsActivity.class, com.miui.selterix.R.string.pref_title_sync_calllog},
                    {"com.xiaomi.mms.providers.SmsProvider", MmsSyncSettingsActivity.class, com.miui.selterix.R.string.pref_title_sync_sms}};
            for (Object[] screen : screens) {
                String authority = (String) screen[0];
                android.content.ContentResolver.setSyncAutomatically(account, authority, true);   // as the sign-in's sync step
                android.preference.PreferenceActivity activity = (android.preference.PreferenceActivity) Robolectric.buildActivity(
                        ((Class<?>) screen[1]).asSubclass(android.app.Activity.class), AccountHelper.getSyncSettingsIntent(app, account, authority)
                        .setClassName(app, ((Class<?>) screen[1]).getName())).setup().get();
                tap(activity, app.getString((Integer) screen[2]));
                assertFalse(authority, android.content.ContentResolver.getSyncAutomatically(account, authority));
                int requests = org.robolectric.shadows.ShadowContentResolver.getStatus(account, authority, true).syncRequests;
                shadowOf(app).clearStartedServices();
                tap(activity, app.getString((Integer) screen[2]));
                for (int i = 0; i < 100 && !android.content.ContentResolver.getSyncAutomatically(account, authority); i++) {
                    Thread.sleep(50);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                }
                assertTrue(authority, android.content.ContentResolver.getSyncAutomatically(account, authority));
                assertTrue(authority, org.robolectric.shadows.ShadowContentResolver.getStatus(account, authority).syncRequests > requests);
                assertTrue(authority, com.miui.selterix.host.Host.startServices(app).stream().anyMatch(start ->
                        "com.xiaomi.xmsf.action.START_ACTIVATE".equals(start.getAction())));
            }
        } finally {
            server.stop();
        }
    }

    /** A tap on the screen's row that shows the title. */
    public static void tap(android.preference.PreferenceActivity activity, String title) {
        shownTexts(activity);
        android.widget.ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof android.preference.Preference && title.equals(String.valueOf(((android.preference.Preference) row).getTitle()))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
