package com.android.mms.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Timed messages wait in the outbox: when the alarm rings, those whose time has come go to
 * SendMessageService and the alarm is set again for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedMessageReceiverTest {
    private static final Uri OUTBOX = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/outbox");

    private Uri timed(String address, long time) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", "at " + time);
        values.put("timed", time);
        values.put("disable_merge_local_key", true);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(OUTBOX, values);
    }

    @Test
    public void dueMessagesAreSentAndTheNextOneIsScheduled() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).clearStartedServices(); // the app's own start starts services too
        long now = System.currentTimeMillis();
        Uri due = timed("5550001", now - 60000);
        timed("5550002", now + 3600000);

        new TimedMessageReceiver().onReceive(app, new Intent(app, TimedMessageReceiver.class));

        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(SendMessageService.class.getName(), started.getComponent().getClassName());
        assertEquals(due.getLastPathSegment(), started.getStringArrayListExtra("ids").get(0));
        assertEquals(1, started.getStringArrayListExtra("ids").size());
        Cursor c = app.getContentResolver().query(due, new String[] { "timed" }, null, null, null);
        c.moveToFirst();
        assertEquals(0, c.getLong(0));
        c.close();

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertEquals(now + 3600000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }
}
