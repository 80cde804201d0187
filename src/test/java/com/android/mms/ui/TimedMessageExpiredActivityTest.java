package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.android.mms.transaction.SendMessageService;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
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

    /**
     * The stored messages' types in the order written, each with "timed" while it still waits for its
     * time, once the services that the screen started have run as the platform runs them (or after 5 s).
     */
    private static String typesOnceServed(String expected) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<SendMessageService> service = Robolectric.buildService(SendMessageService.class).create();
        try {
            for (Intent start; (start = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                service.get().onStartCommand(start, 0, 1);
            }
            String types = null;
            for (int i = 0; i < 50 && !expected.equals(types); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                StringBuilder stored = new StringBuilder();
                try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider"),
                        new String[] { "type", "timed" }, null, null, "_id")) {
                    while (c.moveToNext()) {
                        stored.append(stored.length() > 0 ? ", " : "").append(c.getInt(0)).append(c.getLong(1) > 0 ? " timed" : "");
                    }
                }
                types = stored.toString();
            }
            return types;
        } finally {
            service.destroy();
        }
    }

    @Test
    public void theCheckedMessagesAreSentAndTheOthersKeptAsFailed() throws Exception {
        long now = System.currentTimeMillis();
        waitingTimedMessage("5550400", "late one", now - 240000L);
        waitingTimedMessage("5550401", "late two", now - 180000L);
        waitingTimedMessage("5550406", "late three", now - 120000L);
        waitingTimedMessage("5550407", "late four", now - 60000L);
        waitingTimedMessage("5550402", "not yet", now + 3600000L);

        TimedMessageExpiredActivity activity = open();
        assertEquals(4, activity.adapter.getCount());

        for (int position : new int[] { 0, 2 }) {
            View row = activity.adapter.getView(position, null, activity.listView);
            activity.listView.performItemClick(row, position, activity.adapter.getItemId(position));
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        activity.findViewById(R.id.resend).performClick();

        assertTrue(activity.isFinishing());
        String expected = "2 timed, 5, 2 timed, 5, 4 timed";
        assertEquals(expected, typesOnceServed(expected));
    }

    @Test
    public void cancelKeepsEveryListedMessageAsFailed() throws Exception {
        long now = System.currentTimeMillis();
        waitingTimedMessage("5550408", "due while off", now - 2000L);
        waitingTimedMessage("5550409", "due while off too", now - 2000L);
        waitingTimedMessage("5550410", "tomorrow", now + 86400000L);

        TimedMessageExpiredActivity activity = open();
        assertEquals(2, activity.adapter.getCount());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        activity.findViewById(R.id.close).performClick();

        assertTrue(activity.isFinishing());
        String expected = "5, 5, 4 timed";
        assertEquals(expected, typesOnceServed(expected));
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
