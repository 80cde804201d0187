package com.miui.sync.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import com.android.providers.contacts.ContactsDatabaseHelper;
import com.miui.cloudservice.util.CloudServicePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call-log import that the import guide starts: the system call log copied into the app's. */
@RunWith(RobolectricTestRunner.class)
public class CalllogSyncServiceTest {

    /** The system call log (another app's provider on a device): two calls, newest first. */
    public static class SystemCallLog extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {CallLog.Calls._ID, CallLog.Calls.NUMBER,
                    CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.NEW});
            c.addRow(new Object[] {7, "13800138000", CallLog.Calls.MISSED_TYPE, 2000L, 0L, 1});
            c.addRow(new Object[] {5, "10086", CallLog.Calls.OUTGOING_TYPE, 1000L, 30L, 0});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void importGuideCopiesTheSystemCallLogOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SystemCallLog.class, CallLog.AUTHORITY);
        SQLiteDatabase db = ContactsDatabaseHelper.getInstance(app).getWritableDatabase();
        shadowOf(app).clearStartedServices();

        assertTrue(CalllogSyncService.startImport(app));   // as the import guide's button
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CalllogSyncService.class.getName(), start.getComponent().getClassName());
        CalllogSyncService service = Robolectric.buildService(CalllogSyncService.class, start).create().get();
        service.onHandleIntent(start);
        shadowOf(CallLogSyncHelper.getInstance(app).getHandler().getLooper()).idle();

        // rows copied from the system log carry its id as rawid (other tests may have rows there too)
        Cursor c = db.rawQuery("SELECT rawid, number, type, duration FROM calls WHERE rawid > 0 ORDER BY rawid", null);
        try {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(5, c.getLong(0));
            assertEquals("10086", c.getString(1));
            assertEquals(CallLog.Calls.OUTGOING_TYPE, c.getInt(2));
            assertEquals(30, c.getLong(3));
        } finally {
            c.close();
        }
        assertTrue(CloudServicePreferences.isCallLogImported(app));
        assertEquals("7,2000", CloudServicePreferences.getOriginCalllogWater(app));
        assertFalse(CalllogSyncService.isImporting(app));

        assertFalse(CalllogSyncService.startImport(app));
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
