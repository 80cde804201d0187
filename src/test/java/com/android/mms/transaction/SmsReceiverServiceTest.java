package com.android.mms.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * An incoming SMS as the radio hands it over (an ordered SMS_RECEIVED broadcast with a PDU): the
 * app's receiver starts SmsReceiverService, which files it in the phone's SMS store, copies it into
 * the app's own store (LocalSyncer) and brings up the new-message notification. A flash (class 0)
 * message is shown at once instead, and stored only when the user saves it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverServiceTest {
    private static final Uri APP_SMS = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");
    // GSM SMS-DELIVER from +31641600986 (service centre +31624000000): "How are you?"
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.getContentResolver().delete(APP_SMS, null, null);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** The radio's broadcast, through the app's receivers, up to the service the receiver starts. */
    private void receive() {
        receive(PDU);
    }

    private void receive(String pdu) {
        Shadows.shadowOf(app).clearStartedServices();
        // The radio holds the permission that the SMS receivers ask of the sender.
        Shadows.shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] { hex(pdu) });
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent started = receiverStart();
        assertNotNull("the SMS receiver starts the service", started);
        assertEquals(SmsReceiverService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SmsReceiverService.class, started).create().get().handleIntent(started);
    }

    /** The next start but the merges of the phone's store that the messaging process's observer starts. */
    private Intent receiverStart() {
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        while (started != null && started.getComponent().getClassName().equals("com.xiaomi.mms.providers.MergeMmsSmsService")) {
            started = Shadows.shadowOf(app).getNextStartedService();
        }
        return started;
    }

    private Cursor inbox() {
        return app.getContentResolver().query(APP_SMS, new String[] { "address", "body", "read" }, "type = 1", null, null);
    }

    @Test
    public void aReceivedSmsEndsInTheInboxWithANotification() {
        receive();
        Cursor c = inbox();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("+31641600986", c.getString(0));
        assertEquals("How are you?", c.getString(1));
        assertEquals(0, c.getInt(2));
        c.close();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertTrue(Shadows.shadowOf(nm).getAllNotifications().size() > 0);
    }

    @Test
    public void dismissingTheNotificationMarksTheMessageSeen() throws Exception {
        // A process's first notification: an earlier test's registered its receiver with that test's application.
        org.robolectric.util.ReflectionHelpers.setStaticField(MessagingNotification.class, "sNotificationOnDeleteIntent", null);
        receive();
        Notification shown = Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        shown.deleteIntent.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Cursor c = app.getContentResolver().query(APP_SMS, new String[] { "seen" }, "type = 1", null, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();
    }

    @Test
    public void threeMessagesReceivedOneAfterAnotherAreAllKeptAndNotified() throws Exception {
        // Three senders, +31641600986, +31641600987 and +31641600988; the service runs each start
        // on its worker thread, as on a device.
        org.robolectric.android.controller.ServiceController<SmsReceiverService> service = null;
        for (String sender : new String[] { "89F6", "89F7", "89F8" }) {
            Shadows.shadowOf(app).clearStartedServices();
            Shadows.shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
            Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
            sms.putExtra("pdus", new Object[] { hex(PDU.replace("89F6", sender)) });
            sms.putExtra("format", "3gpp");
            app.sendOrderedBroadcast(sms, null);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent started = receiverStart();
            service = service == null ? Robolectric.buildService(SmsReceiverService.class, started).create() : service;
            service.withIntent(started).startCommand(0, 1);
        }
        int kept = 0;
        for (int i = 0; i < 50 && kept < 3; i++) {
            Thread.sleep(100);
            Cursor c = inbox();
            kept = c.getCount();
            c.close();
        }
        assertEquals("every message is kept", 3, kept);
        Notification shown = null;
        for (int i = 0; i < 50 && shown == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (Notification n : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                if (app.getString(com.miui.selterix.R.string.message_count_notification, "3")
                        .equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    shown = n;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("the notification counts three messages", shown);

        // A tap on it, as the messages stand in three threads, opens the list of threads.
        Shadows.shadowOf(app).clearNextStartedActivities();
        shown.contentIntent.send();
        android.content.pm.ResolveInfo opens = app.getPackageManager().resolveActivity(Shadows.shadowOf(app).getNextStartedActivity(), 0);
        assertNotNull("a screen takes the tap", opens);
        assertEquals(com.android.mms.ui.MmsTabActivity.class.getName(), opens.activityInfo.name);
    }

    @Test
    public void aFlashMessageIsShownAtOnceAndStoredWhenSaved() {
        // The same message with data coding 0x10: class 0.
        receive(PDU.replace("89F60000", "89F60010"));
        Intent show = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.mms.ui.ClassZeroActivity", show.getComponent().getClassName());
        Cursor phone = app.getContentResolver().query(Uri.parse("content://sms"), null, null, null, null);
        assertEquals("not stored before the user decides", 0, phone.getCount());
        phone.close();

        Activity flash = Robolectric.buildActivity(com.android.mms.ui.ClassZeroActivity.class, show).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("How are you?", Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        phone = app.getContentResolver().query(Uri.parse("content://sms"), new String[] { "body", "read" }, null, null, null);
        assertEquals(1, phone.getCount());
        phone.moveToFirst();
        assertEquals("How are you?", phone.getString(0));
        assertEquals(1, phone.getInt(1));
        phone.close();
        assertTrue(flash.isFinishing());
    }

    @Test
    public void theSameMessageDeliveredTwiceWithinSecondsIsKeptOnce() {
        receive();
        receive();
        Cursor c = inbox();
        assertEquals(1, c.getCount());
        c.close();
    }
}
