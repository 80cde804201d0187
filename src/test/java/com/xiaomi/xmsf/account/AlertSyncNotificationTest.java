package com.xiaomi.xmsf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.xiaomi.xmsf.account.cloud.PrefsHelper;
import com.xiaomi.xmsf.account.ui.MiCloudAlertSyncActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The auto-sync reminder: its notification opens the reminder dialog with the unsynced counts. */
@RunWith(RobolectricTestRunner.class)
public class AlertSyncNotificationTest {
    @Test
    public void masterReminderNotificationOpensTheReminderDialog() {
        Application app = RuntimeEnvironment.getApplication();
        AlertSyncService service = Robolectric.buildService(AlertSyncService.class).create().get();
        service.showMasterAlertNotification(app, 14, 3, 5, 7, 9);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(201);
        assertNotNull(notification);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MiCloudAlertSyncActivity.class.getName(), open.getComponent().getClassName());

        shadowOf(app).clearStartedServices();
        MiCloudAlertSyncActivity activity = Robolectric.buildActivity(MiCloudAlertSyncActivity.class, open).setup().get();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // opening the reminder has the service take its notification away
        Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals("com.xiaomi.xmsf.action.CANCEL_SYNC_NOTIF", cancel.getAction());
        Robolectric.buildService(AlertSyncService.class, cancel).create().startCommand(0, 1);
        assertEquals(null, shadowOf(nm).getNotification(201));
    }

    /** The due reminder, 14 days after sync went off, counts the signed-in account's contacts that are not synced yet. */
    @Test
    public void dueReminderCountsTheUnsyncedContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("12345", "com.xiaomi");
        AccountManager.get(app).addAccountExplicitly(account, null, null);
        ContentResolver.setMasterSyncAutomatically(false);
        for (int contacts = 1; contacts <= 2; contacts++) {
            ContentValues raw = new ContentValues();
            raw.put(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
            raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
            app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw);
            String text = dueReminderText(app);
            assertTrue(text, text.startsWith(contacts + " contacts, "));
        }
    }

    /** The reminder due again, 14 days after the first one, counts the 28 days since sync went off. */
    @Test
    public void repeatedReminderCountsTheDaysSinceSyncWentOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.get(app).addAccountExplicitly(new Account("12345", "com.xiaomi"), null, null);
        ContentResolver.setMasterSyncAutomatically(false);
        long now = System.currentTimeMillis();
        PrefsHelper.saveLong(app, "pref_master_turn_off_time", now - 2 * 1209600000L);
        PrefsHelper.saveLong(app, "pref_master_alert_time", now);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(AlertSyncService.class).create();
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(201) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Not backed up for 28 days", shadowOf(shadowOf(nm).getNotification(201)).getContentTitle().toString());
    }

    /** The message of the reminder that the service shows once its stored times are 14 days back. */
    private static String dueReminderText(Application app) throws Exception {
        long due = System.currentTimeMillis() - 1209600000L;
        PrefsHelper.saveLong(app, "pref_master_turn_off_time", due);
        PrefsHelper.saveLong(app, "pref_master_alert_time", due);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        ServiceController<AlertSyncService> service = Robolectric.buildService(AlertSyncService.class).create();
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(201) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.destroy();
        Intent open = shadowOf(shadowOf(nm).getNotification(201).contentIntent).getSavedIntent();
        Robolectric.buildActivity(MiCloudAlertSyncActivity.class, open).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
