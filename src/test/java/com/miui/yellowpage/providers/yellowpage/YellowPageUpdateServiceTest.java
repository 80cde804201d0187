package com.miui.yellowpage.providers.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;

import com.android.contacts.yellowpage.NavigationUtil;

import java.util.Locale;

import miui.provider.yellowpage.AntispamNumber;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update service: the yellow-page home's "update backend data" broadcast reaches it through
 * its receiver, and its cached-data update marks the last day's one-ring callers (missed calls
 * from numbers that are no contact) in the antispam table.
 */
@RunWith(RobolectricTestRunner.class)
public class YellowPageUpdateServiceTest {
    /** The phone's call log: a stranger's missed call, a contact's missed call, an old stranger's one. */
    public static class CallLogProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            long now = System.currentTimeMillis();
            Object[][] calls = {{1L, now - 3600000L, 0L, "13800138000", 3, null},
                    {2L, now - 7200000L, 0L, "13900139000", 3, "Ann"},
                    {3L, now - 3 * 86400000L, 0L, "13700137000", 3, null}};
            MatrixCursor cursor = new MatrixCursor(projection);
            long since = selection != null && selection.startsWith("date > ?") ? Long.parseLong(args[0]) : 0;
            for (Object[] call : calls) {
                boolean missed = selection == null || !selection.contains("type = ?") || (Integer) call[4] == 3;
                boolean stranger = selection == null || !selection.contains("name IS NULL") || call[5] == null;
                if ((Long) call[1] > since && missed && stranger) {
                    cursor.addRow(call);
                }
            }
            return cursor;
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

    @BeforeClass
    public static void noServer() {
        // Nothing listens there: the service's server steps fail at once.
        System.setProperty("yellowpage.server.host", "127.0.0.1:9");
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("yellowpage.server.host");
    }

    @Test
    public void theHomesUpdateBroadcastStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        NavigationUtil.notifyUpdateBackendData(app);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(YellowPageUpdateService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.miui.yellowpage.UPDATE_CACHED", started.getAction());
    }

    @Test
    public void cachedDataUpdateMarksTheDaysOneRingCallers() throws Exception {
        Locale.setDefault(Locale.US);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        YellowPageUpdateService service = Robolectric.buildService(YellowPageUpdateService.class).create().get();
        service.onHandleIntent(new Intent("com.miui.yellowpage.UPDATE_CACHED"));

        Application app = RuntimeEnvironment.getApplication();
        String marked = null;
        int count = 0;
        for (int i = 0; i < 250 && marked == null; i++) {
            Thread.sleep(20);
            Cursor cursor = app.getContentResolver().query(AntispamNumber.CONTENT_URI, new String[] {"number", "cid"},
                    "type = 4", null, null);
            count = cursor.getCount();
            if (cursor.moveToFirst()) {
                marked = cursor.getString(0);
                assertEquals(7, cursor.getInt(1));
            }
            cursor.close();
        }
        assertEquals("13800138000", marked);
        assertEquals(1, count);
    }
}
