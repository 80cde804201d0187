package com.miui.cloudservice.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.xiaomi.xmsf.account.ActivateServiceTest;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import normerio.miui.provider.CallLog;
import normerio.miui.provider.ExtraContacts;
import normerio.miui.util.MiCloudSyncUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The cloud call-log sync as the sync manager runs it: bound through its SyncAdapter service, or asked by the settings' switch. */
@RunWith(RobolectricTestRunner.class)
public class CallLogSyncServiceTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = Files.createTempDirectory("calllogsync").toFile();
        new File(data, "micloud").mkdirs();
        Files.writeString(new File(data, "micloud/users.txt").toPath(), "20004\tsimmer@example.com\tsecret\t13912345678\n");
        server = StubServer.start(0, data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static SyncResult sync(Account account) throws Exception {
        // one adapter lives for the process: each sync here starts as a new process's
        ReflectionHelpers.setStaticField(CallLogSyncService.class, "adapter", null);
        IBinder binder = Robolectric.buildService(CallLogSyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter"));
        org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);   // the sync manager
        final SyncResult[] finished = new SyncResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished[0] = result;
                done.countDown();
            }
        }, "miui_call_log", account, new Bundle());

        // the sync runs on its own thread; the account manager answers it through the main looper
        for (int i = 0; i < 300 && !done.await(100, TimeUnit.MILLISECONDS); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
        return finished[0];
    }

    @Test
    public void syncWithoutACloudTokenEndsWithAnAuthError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("12345", "com.xiaomi");
        shadowOf(AccountManager.get(app)).addAccount(account);
        SyncResult result = sync(account);
        assertEquals(1, result.stats.numAuthExceptions);
        assertEquals(0, result.stats.numIoExceptions);
    }

    /** The MiCloud settings' sync switch asks the host's sync manager, which runs the sync: waits until it ends. */
    private static void requestSync(Account account) throws Exception {
        MiCloudSyncUtils.requestOrCancelSync(account, "miui_call_log", true);
        for (int i = 0; i < 300 && ContentResolver.isSyncActive(account, "miui_call_log"); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(!ContentResolver.isSyncActive(account, "miui_call_log"));
    }

    @Test
    public void callIsPushedAndPulledBackOntoAClearedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(CallLogSyncService.class, "adapter", null);   // a new process
        Account account = ActivateServiceTest.signInAndActivate(app, "simmer@example.com", "secret");
        ContentResolver resolver = app.getContentResolver();
        ContentValues call = new ContentValues();
        call.put("number", "10086");
        call.put("type", android.provider.CallLog.Calls.OUTGOING_TYPE);
        call.put("date", 1700000000000L);
        call.put("duration", 42L);
        long id = ContentUris.parseId(resolver.insert(CallLog.Calls.CONTENT_URI, call));

        requestSync(account);
        String sourceId;
        try (Cursor c = resolver.query(ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id),
                new String[] {"source_id", "my_number"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            sourceId = c.getString(0);
            assertNotNull("the server's id", sourceId);
            assertNotNull("the SIM's bind id", c.getString(1));
        }

        // a cleared device: no calls, no watermark
        Uri calls = CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
        resolver.delete(calls, null, null);
        resolver.delete(ExtraContacts.AccountSyncState.CONTENT_URI, null, null);
        requestSync(account);
        try (Cursor c = resolver.query(CallLog.Calls.CONTENT_URI, new String[] {"number", "type", "date", "duration", "source_id"},
                "number=?", new String[] {"10086"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("10086", c.getString(0));
            assertEquals(android.provider.CallLog.Calls.OUTGOING_TYPE, c.getInt(1));
            assertEquals(1700000000000L, c.getLong(2));
            assertEquals(42, c.getLong(3));
            assertEquals(sourceId, c.getString(4));
        }
    }

    /**
     * Two calls that the phone files while the user's call-log sync is on reach the cloud by
     * themselves, with no sync asked for, and the sync's own writes ask for none after it; one filed
     * while it is off stays on the phone alone.
     */
    @Test
    public void callsFiledWhileTheirSyncIsOnReachTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(CallLogSyncService.class, "adapter", null);   // a new process
        Account account = ActivateServiceTest.signInAndActivate(app, "simmer@example.com", "secret");
        ContentResolver.setSyncAutomatically(account, "miui_call_log", true);   // as the sign-in's sync step
        settle(account);
        file(app, "13600000121", android.provider.CallLog.Calls.OUTGOING_TYPE);
        file(app, "13600000122", android.provider.CallLog.Calls.MISSED_TYPE);
        for (int i = 0; i < 300 && calls(app, "source_id IS NOT NULL") < 2; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(2, calls(app, "source_id IS NOT NULL"));
        settle(account);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("no further sync", !ContentResolver.isSyncActive(account, "miui_call_log"));

        ContentResolver.setSyncAutomatically(account, "miui_call_log", false);
        file(app, "13600000123", android.provider.CallLog.Calls.MISSED_TYPE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!ContentResolver.isSyncActive(account, "miui_call_log"));
        assertEquals(1, calls(app, "source_id IS NULL"));
    }

    /** Waits until the account's call-log sync has ended. */
    private static void settle(Account account) throws Exception {
        for (int i = 0; i < 300 && ContentResolver.isSyncActive(account, "miui_call_log"); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** A call as the phone files it in the platform's call log. */
    private static void file(Application app, String number, int type) {
        ContentValues call = new ContentValues();
        call.put("number", number);
        call.put("type", type);
        call.put("date", System.currentTimeMillis());
        call.put("duration", 0L);
        app.getContentResolver().insert(Uri.parse("content://call_log/calls"), call);
    }

    private static int calls(Application app, String where) {
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {"_id"},
                "number LIKE '136000001%' AND " + where, null, null)) {
            return c.getCount();
        }
    }
}
