package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The timed messages whose time passed while they waited: the screen that
 * showIfExpiredMessagesExist opens lists them; the checked ones are sent now, the others (or all,
 * on close) are handed on as expired.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedMessageExpiredActivityTest {
    private static final Uri OUTBOX = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/outbox");

    @org.junit.Before
    public void emptyStore() {
        // The store's helper is one per process and outlives a test: no message of an earlier one stays.
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper
                .getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
    }

    /** The store is one per process and outlives a test: the messages written here go with it. */
    @org.junit.After
    public void emptyTheStore() {
        android.database.sqlite.SQLiteDatabase db = com.xiaomi.mms.providers.DatabaseHelper
                .getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String table : new String[] { "sms", "pdu", "threads", "canonical_addresses" }) {
            db.delete(table, null, null);
        }
    }

    private static void waitingTimedMessage(String address, String body, long due) {
        ContentValues sms = new ContentValues();
        sms.put("address", address);
        sms.put("addresses", address);
        sms.put("body", body);
        sms.put("type", 4);
        sms.put("date", due - 60000L);
        sms.put("timed", due);
        sms.put("disable_merge_local_key", true);
        RuntimeEnvironment.getApplication().getContentResolver().insert(OUTBOX, sms);
    }

    private static TimedMessageExpiredActivity open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TimedMessageExpiredActivity.showIfExpiredMessagesExist(app);
        Intent shown = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TimedMessageExpiredActivity.class.getName(), shown.getComponent().getClassName());
        TimedMessageExpiredActivity activity = Robolectric.buildActivity(TimedMessageExpiredActivity.class, shown)
                .setup().get();
        for (int i = 0; i < 50 && activity.adapter.getCursor() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void theCheckedMessageIsSentAndTheOtherHandedOnAsExpired() throws Exception {
        long now = System.currentTimeMillis();
        waitingTimedMessage("5550400", "late one", now - 120000L);
        waitingTimedMessage("5550401", "late two", now - 60000L);
        waitingTimedMessage("5550402", "not yet", now + 3600000L);

        TimedMessageExpiredActivity activity = open();
        assertEquals(2, activity.adapter.getCount());

        View first = activity.adapter.getView(0, null, activity.listView);
        activity.listView.performItemClick(first, 0, activity.adapter.getItemId(0));
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        activity.findViewById(R.id.resend).performClick();

        assertTrue(activity.isFinishing());
        Intent send = app.getNextStartedService();
        assertEquals("com.android.mms.transaction.action.SEND_SMS", send.getAction());
        assertEquals(1, send.getStringArrayListExtra("ids").size());
        Intent expired = app.getNextStartedService();
        assertEquals("com.android.mms.transaction.action.EXPIRED_MESSAGES", expired.getAction());
        assertEquals(1, expired.getStringArrayListExtra("sms").size());
    }

    /** Due while the phone was off: the start command's boot starts the screen, which shows above the home screen. */
    @Test
    public void aMessageDueWhileThePhoneWasOffIsOfferedAboveTheHomeScreen() throws Exception {
        long now = System.currentTimeMillis();
        waitingTimedMessage("5550404", "due while off", now - 2000L);
        waitingTimedMessage("5550405", "tomorrow", now + 86400000L);
        Application app = RuntimeEnvironment.getApplication();
        com.miui.selterix.host.Host.boot(app);
        java.util.List<org.robolectric.android.controller.ActivityController<? extends android.app.Activity>> shown
                = com.miui.selterix.AppStart.show(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        .setClassName(app, "com.android.launcher2.Launcher"));
        try {
            assertEquals(com.android.launcher2.Launcher.class, shown.get(0).get().getClass());
            assertEquals(TimedMessageExpiredActivity.class, shown.get(shown.size() - 1).get().getClass()); // the front
            TimedMessageExpiredActivity activity = (TimedMessageExpiredActivity) shown.get(shown.size() - 1).get();
            assertEquals(1, activity.adapter.getCount());
            long id = activity.adapter.getItemId(0);
            activity.listView.performItemClick(activity.adapter.getView(0, null, activity.listView), 0, id);
            Shadows.shadowOf(app).clearStartedServices();
            activity.findViewById(R.id.resend).performClick();
            Intent send = Shadows.shadowOf(app).getNextStartedService();
            assertEquals("com.android.mms.transaction.action.SEND_SMS", send.getAction());
            assertEquals(java.util.Arrays.asList(String.valueOf(id)), send.getStringArrayListExtra("ids"));
        } finally {
            shown.get(shown.size() - 1).pause().stop().destroy();
            shown.subList(0, shown.size() - 1).forEach(below -> below.destroy()); // only one Launcher runs at a time
            // The launcher model's worker ends its loads while this test's providers stand.
            java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            ((android.os.Handler) org.robolectric.util.ReflectionHelpers.getStaticField(com.android.launcher2.LauncherModel.class, "sWorker")).post(done::countDown);
            done.await(5, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    @Test
    public void nothingDueShowsNoScreen() {
        Application app = RuntimeEnvironment.getApplication();
        waitingTimedMessage("5550403", "later", System.currentTimeMillis() + 3600000L);
        TimedMessageExpiredActivity.showIfExpiredMessagesExist(app);
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }
}
