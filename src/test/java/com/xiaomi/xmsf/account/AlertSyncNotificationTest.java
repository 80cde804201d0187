package com.xiaomi.xmsf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.xmsf.account.ui.MiCloudAlertSyncActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
}
