package com.xiaomi.mms.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import selterix.util.SelteRixPreferences;

/**
 * The first-run import (the guide's "import messages"): the phone's SMS store is copied into the
 * app's store, filed by sender into threads that know their message and unread counts; once done,
 * the import is not started again.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportMmsSmsServiceTest {
    private static final Uri PHONE_SMS = Uri.parse("content://sms");
    private static final Uri APP_SMS = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");
    private static final Uri THREADS = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/conversations");

    private void phoneSms(Application app, String address, String body, int type, int read, long date) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("type", type);
        v.put("read", read);
        v.put("date", date);
        app.getContentResolver().insert(PHONE_SMS, v);
    }

    @Test
    public void thePhonesMessagesAreImportedIntoThreadsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SelteRixPreferences.setSmsSyncState(app, 0);
        // The app's store is the process's: empty it of what earlier tests left.
        app.getContentResolver().delete(APP_SMS, null, null);
        app.getContentResolver().delete(Uri.parse("content://com.xiaomi.mms.providers.MmsProvider"), null, null);
        phoneSms(app, "10086", "balance", 1, 0, 3000L);
        phoneSms(app, "10086", "thanks", 2, 1, 2000L);
        phoneSms(app, "13800000000", "hi", 1, 1, 1000L);

        Shadows.shadowOf(app).clearStartedServices();
        assertTrue(ImportMmsSmsService.startImport(app));
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        Robolectric.buildService(ImportMmsSmsService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 100 && !ImportMmsSmsService.isImportInProgress(app); i++) {
            Thread.sleep(100);
        }

        Cursor sms = app.getContentResolver().query(APP_SMS, new String[] { "thread_id" }, null, null, null);
        assertEquals(3, sms.getCount());
        sms.close();
        Cursor threads = app.getContentResolver().query(THREADS, new String[] { "message_count", "unread_count" },
                "message_count > 0", null, "message_count DESC");
        assertEquals(2, threads.getCount());
        threads.moveToFirst();
        assertEquals(2, threads.getInt(0));
        assertEquals(1, threads.getInt(1));
        threads.close();
        assertFalse("an import that is done is not started again", ImportMmsSmsService.startImport(app));
    }

    @Test
    public void anUnreadMessageAfterAReadOneIsImportedAsNew() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SelteRixPreferences.setSmsSyncState(app, 0);
        app.getContentResolver().delete(APP_SMS, null, null);
        // newest first: the read message is copied before the unread one
        phoneSms(app, "95588", "paid", 1, 1, 2000L);
        phoneSms(app, "95588", "due", 1, 0, 1000L);

        Shadows.shadowOf(app).clearStartedServices();
        assertTrue(ImportMmsSmsService.startImport(app));
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        Robolectric.buildService(ImportMmsSmsService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 100 && !ImportMmsSmsService.isImportInProgress(app); i++) {
            Thread.sleep(100);
        }

        Cursor sms = app.getContentResolver().query(APP_SMS, new String[] { "seen" }, "body = ?",
                new String[] { "due" }, null);
        assertTrue(sms.moveToFirst());
        assertEquals(0, sms.getInt(0));
        sms.close();
    }
}
