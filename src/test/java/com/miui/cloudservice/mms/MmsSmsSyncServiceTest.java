package com.miui.cloudservice.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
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
import android.os.Looper;

import com.xiaomi.xmsf.account.ActivateServiceTest;

import ixtavex.android.provider.Telephony;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The cloud SMS sync of a signed-in user with an activated SIM, as the sync manager runs it (bound
 * through its SyncAdapter service), against the stubs' MiCloud server: a text or multimedia message
 * pushed, then pulled back onto a device whose messages and SIM markers are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class MmsSmsSyncServiceTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = Files.createTempDirectory("smssync").toFile();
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
        ReflectionHelpers.setStaticField(MmsSmsSyncService.class, "sSyncAdapter", null);
        IBinder binder = Robolectric.buildService(MmsSmsSyncService.class).create().get()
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
        }, "com.xiaomi.mms.providers.SmsProvider", account, new Bundle());
        for (int i = 0; i < 300 && !done.await(100, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
        return finished[0];
    }

    @Test
    public void messageIsPushedAndPulledBackOntoAClearedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = ActivateServiceTest.signInAndActivate(app, "simmer@example.com", "secret");
        ContentResolver resolver = app.getContentResolver();
        long id = ContentUris.parseId(Telephony.Sms.addMessageToUri(resolver, Uri.withAppendedPath(Telephony.Sms.CONTENT_URI, "inbox"),
                "10086", "Your cloud message", null, 1700000000000L, true, false, -1L));

        SyncResult pushed = sync(account);
        assertTrue(pushed.toString(), !pushed.hasError());
        String source;
        try (Cursor c = resolver.query(ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, id),
                new String[] {"source", "sync_state"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            source = c.getString(0);
            assertNotNull("the server's id", source);
            assertEquals(2, c.getInt(1));
        }
        // the sync's pull hands back the device's own upload: the message stays once, as a second sync leaves it
        sync(account);
        try (Cursor c = resolver.query(Telephony.Sms.CONTENT_URI, new String[] {"_id"}, "body=?",
                new String[] {"Your cloud message"}, null)) {
            assertEquals(1, c.getCount());
        }

        // a cleared device: no messages, no download markers
        resolver.delete(MmsSyncUris.SMS_SYNC_URI, null, null);
        resolver.delete(MmsSyncUris.SIM_CARDS_URI, null, null);
        SyncResult pulled = sync(account);
        assertTrue(pulled.toString(), !pulled.hasError());
        try (Cursor c = resolver.query(Telephony.Sms.CONTENT_URI, new String[] {"address", "body", "date", "type", "source"},
                "body=?", new String[] {"Your cloud message"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("10086", c.getString(0));
            assertEquals("Your cloud message", c.getString(1));
            assertEquals(1700000000000L, c.getLong(2));
            assertEquals(1, c.getInt(3));
            assertEquals(source, c.getString(4));
        }
    }

    @Test
    public void multimediaMessageIsPushedWithItsPartsAndPulledBackOntoAClearedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = ActivateServiceTest.signInAndActivate(app, "simmer@example.com", "secret");
        ContentResolver resolver = app.getContentResolver();
        long thread;
        try (Cursor c = resolver.query(Uri.withAppendedPath(Telephony.MmsSms.CONTENT_URI, "threadID").buildUpon()
                .appendQueryParameter("recipient", "10086").build(), new String[] {"_id"}, null, null, null)) {
            c.moveToFirst();
            thread = c.getLong(0);
        }
        ContentValues pdu = new ContentValues();
        pdu.put("thread_id", thread);
        pdu.put("m_type", 132);
        pdu.put("date", 1700000000L);
        pdu.put("sub", "Photo day");
        pdu.put("ct_t", "application/vnd.wap.multipart.related");
        long id = ContentUris.parseId(resolver.insert(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, "inbox"), pdu));
        ContentValues part = new ContentValues();
        part.put("seq", 0);
        part.put("ct", "text/plain");
        part.put("text", "Your cloud picture message");
        resolver.insert(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, id + "/part"), part);

        // the body goes to the rich-media store, the message to the sync store
        SyncResult pushed = sync(account);
        assertTrue(pushed.toString(), !pushed.hasError());
        String fileId;
        try (Cursor c = resolver.query(ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, id), new String[] {"_id", "file_id", "sync_state"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            fileId = c.getString(1);
            assertNotNull(fileId);
            assertEquals(2, c.getInt(2));
        }

        resolver.delete(MmsSyncUris.MMS_URI, null, null);
        resolver.delete(MmsSyncUris.SIM_CARDS_URI, null, null);
        long kept = messageRows(resolver);
        SyncResult pulled = sync(account);
        assertTrue(pulled.toString(), !pulled.hasError());
        // each message that the pull put on the phone is counted as an insert in what goes back to the sync manager
        assertEquals(pulled.stats.toString(), messageRows(resolver) - kept, pulled.stats.numInserts);
        try (Cursor c = resolver.query(Telephony.Mms.CONTENT_URI, new String[] {"_id", "sub", "file_id", "need_download"},
                "sub=?", new String[] {"Photo day"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Photo day", c.getString(1));
            assertEquals(fileId, c.getString(2));
            assertEquals(0, c.getInt(3));
            id = c.getLong(0);
        }
        try (Cursor c = resolver.query(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, id + "/part"), new String[] {"ct", "text"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("text/plain", c.getString(0));
            assertEquals("Your cloud picture message", c.getString(1));
        }
    }
    /**
     * An MMS that is still in the outbox (its send failed) stays on the phone without stopping the
     * sync: the message received before it goes up; once sent it goes up too.
     */
    @Test
    public void multimediaMessageInTheOutboxStaysOnThePhoneUntilSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = ActivateServiceTest.signInAndActivate(app, "simmer@example.com", "secret");
        long received = storeMms(app, "10086", "inbox", 132, 1700000300L, "Received photo");
        long unsent = storeMms(app, "10086", "outbox", 128, 1700000400L, "Unsent photo");

        assertTrue(!sync(account).hasError());
        assertNotNull("the received one is in the cloud", fileId(app, received));
        assertEquals(null, fileId(app, unsent));
        // the message center took it at last: filed as sent, as the transaction does
        ContentValues sent = new ContentValues();
        sent.put("msg_box", 2);
        app.getContentResolver().update(ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, unsent), sent, null, null);
        assertTrue(!sync(account).hasError());
        assertNotNull("the sent one is in the cloud", fileId(app, unsent));
    }

    /** An MMS whose body could not go up while the phone had no network goes up with the next sync. */
    @Test
    public void multimediaMessageWhoseBodyFailedToGoUpGoesUpWithTheNextSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = ActivateServiceTest.signInAndActivate(app, "simmer@example.com", "secret");
        com.miui.cloudservice.util.CloudServicePreferences.getPreferences(app).edit()
                .putBoolean("pref_key_sync_mms_under_wifi", false).commit();
        long id = storeMms(app, "10086", "inbox", 132, 1700000600L, "Photo from the tunnel");
        android.net.ConnectivityManager network = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo wifi = network.getActiveNetworkInfo();
        android.net.NetworkInfo mobile = network.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE);
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf(network).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
        sync(account);
        assertEquals(null, fileId(app, id));

        shadowOf(network).setActiveNetworkInfo(wifi);
        shadowOf(network).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, mobile);
        sync(account);
        assertNotNull("the body in the cloud", fileId(app, id));
    }

    /** An MMS opened (seen), then locked, after it went up stays one record in the cloud, holding the change. */
    @Test
    public void openedMultimediaMessageStaysOneRecordInTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = ActivateServiceTest.signInAndActivate(app, "simmer@example.com", "secret");
        long id = storeMms(app, "10086", "inbox", 132, 1700000500L, "Opened photo");
        sync(account);
        String fileId = fileId(app, id);
        assertNotNull(fileId);

        com.android.mms.data.Conversation.markAllAsSeen(app);   // the list is opened
        sync(account);
        ContentValues lock = new ContentValues();
        lock.put("locked", 1);
        app.getContentResolver().update(ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, id), lock, null, null);
        sync(account);
        java.util.List<Object> kept = new java.util.ArrayList<>();
        java.util.Map<String, java.util.List<java.util.Map<String, Object>>> store =
                ReflectionHelpers.getStaticField(Class.forName("stubserver.MiCloudServer"), "store");
        for (java.util.List<java.util.Map<String, Object>> records : store.values()) {
            for (java.util.Map<String, Object> record : records) {
                java.util.Map<?, ?> entry = (java.util.Map<?, ?>) record.get("entry");
                if (entry != null && fileId.equals(entry.get("pduLink"))) {
                    kept.add(entry.get("locked"));
                }
            }
        }
        assertEquals(java.util.List.of(true), kept);
    }

    /**
     * Signed in with the messages' sync on, a conversation deleted from Messaging's list
     * leaves the cloud, its MMS and SMS, by the sync that the delete asks for, and so does an SMS-only
     * one deleted next; the other conversation stays.
     */
    @Test
    public void conversationDeletedFromTheListLeavesTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = ActivateServiceTest.signInAndActivate(app, "simmer@example.com", "secret");
        ContentResolver resolver = app.getContentResolver();
        long gone = storeMms(app, "95555", "inbox", 132, 1700000600L, "Deleted photo");
        long goneSms = ContentUris.parseId(Telephony.Sms.addMessageToUri(resolver, Uri.withAppendedPath(Telephony.Sms.CONTENT_URI, "inbox"),
                "95555", "Deleted text", null, 1700000600000L, true, false, -1L));
        long kept = storeMms(app, "95588", "inbox", 132, 1700000700L, "Kept photo");
        long smsOnly = ContentUris.parseId(Telephony.Sms.addMessageToUri(resolver, Uri.withAppendedPath(Telephony.Sms.CONTENT_URI, "inbox"),
                "95599", "Text alone", null, 1700000800000L, true, false, -1L));
        sync(account);
        String[] ids = new String[4];
        long[] threads = new long[4];
        for (int i = 0; i < 4; i++) {
            try (Cursor c = resolver.query(ContentUris.withAppendedId(i % 2 == 1 ? Telephony.Sms.CONTENT_URI : Telephony.Mms.CONTENT_URI,
                    new long[] {gone, goneSms, kept, smsOnly}[i]), new String[] {"source", "thread_id"}, "sync_state=2", null, null)) {
                assertTrue(c.moveToFirst());
                ids[i] = c.getString(0);
                threads[i] = c.getLong(1);
            }
        }
        assertEquals(java.util.List.of(true, true, true, true), java.util.Arrays.stream(ids).map(MmsSmsSyncServiceTest::cloudHolds).toList());

        ContentResolver.setSyncAutomatically(account, "com.xiaomi.mms.providers.SmsProvider", true);
        com.android.mms.ui.MmsTabActivity activity = Robolectric.buildActivity(com.android.mms.ui.MmsTabActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName(app, "com.android.mms.ui.MmsTabActivity")).setup().get();
        android.widget.ListView list = activity.findViewById(android.R.id.list);
        for (int deleted : new int[] {0, 3}) {
            int row = -1;
            for (int i = 0; i < 50 && row < 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                for (int j = 0; list.getAdapter() != null && j < list.getAdapter().getCount(); j++) {
                    row = list.getItemIdAtPosition(j) == threads[deleted] ? j : row;
                }
                Thread.sleep(50);
            }
            list.setItemChecked(row, true);   // a long press on the conversation
            android.view.ActionMode mode = ReflectionHelpers.getField(list, "actionMode");
            ((com.android.internal.view.menu.MenuBuilder) mode.getMenu()).performItemAction(mode.getMenu().findItem(com.miui.selterix.R.id.delete), 0);
            for (int i = 0; i < 300 && (cloudHolds(ids[deleted]) || cloudHolds(ids[1])); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            settle(account);
        }
        assertEquals(java.util.List.of(false, false, true, false), java.util.Arrays.stream(ids).map(MmsSmsSyncServiceTest::cloudHolds).toList());
    }

    /**
     * Signed in with the messages' sync on, two conversations (an SMS one, an MMS one) opened
     * from Messaging's list and left are read: no longer bold, none unread, and read in the cloud; a third
     * stays bold; an SMS that arrives while its conversation shows is read; a reopen uploads nothing.
     */
    @Test
    public void conversationsOpenedFromTheListAreReadThereAndInTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = ActivateServiceTest.signInAndActivate(app, "simmer@example.com", "secret");
        ContentResolver.setSyncAutomatically(account, "com.xiaomi.mms.providers.SmsProvider", true);
        selterix.a.ActivationHelper.setActivated(app, true);   // the test's own call: the conversations open behind it
        receive(app, "89F4");   // senders that no other test here has
        receive(app, "89F5");
        long mms = storeMms(app, "95577", "inbox", 132, 1700000900L, "Read photo");
        for (int i = 0; i < 300 && messages(app, "source IS NOT NULL AND address IN ('+31641600984', '+31641600985')") < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle(account);
        ContentResolver resolver = app.getContentResolver();
        long[] threads = new long[3];   // the opened SMS one, the MMS one, the one left alone
        java.util.List<Object> cloud = null;
        for (int i = 0; i < 3; i++) {
            try (Cursor c = resolver.query(i == 1 ? ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, mms) : Telephony.Sms.CONTENT_URI,
                    new String[] {"thread_id"}, i == 1 ? null : "address=?", i == 1 ? null : new String[] {"+3164160098" + (i == 0 ? 4 : 5)}, null)) {
                assertTrue(c.moveToFirst());
                threads[i] = c.getLong(0);
            }
        }
        org.robolectric.android.controller.ActivityController<com.android.mms.ui.MmsTabActivity> tabs = Robolectric.buildActivity(
                com.android.mms.ui.MmsTabActivity.class, new Intent(Intent.ACTION_MAIN).setClassName(app, "com.android.mms.ui.MmsTabActivity")).setup();
        for (int opened = 0; opened < 3; opened++) {
            if (opened == 2) {   // a read conversation opened again
                settle(account);
                cloud = cloudRecords(resolver, threads[0]).stream().map(record -> record.get("tag")).toList();
                assertEquals("both messages are in the cloud", 2, cloud.size());
            }
            android.app.Activity conversation = openFromTheList(tabs.get(), threads[opened % 2]);
            if (opened == 0) {   // an SMS arrives while the conversation shows
                ContentValues sms = new ContentValues();
                sms.put("address", "+31641600984");
                sms.put("body", "Still there?");
                resolver.insert(Uri.withAppendedPath(Telephony.Sms.CONTENT_URI, "inbox"), sms);
                for (int i = 0; i < 50 && unread(threads[0]) > 0; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            conversation.finish();
            tabs.pause().stop().restart().start().resume();
        }
        settle(account);
        assertEquals(java.util.List.of(0, 0, 1), java.util.Arrays.stream(threads).mapToObj(t -> unread(t)).toList());
        assertEquals(java.util.List.of(false, false, true), java.util.Arrays.stream(threads).mapToObj(t -> bold(tabs.get(), t)).toList());
        assertEquals(java.util.List.of(false, false, true), java.util.Arrays.stream(threads).mapToObj(t -> cloudRecords(resolver, t)
                .stream().anyMatch(record -> Boolean.TRUE.equals(((java.util.Map<?, ?>) record.get("entry")).get("unread")))).toList());
        assertEquals("the reopen uploads nothing", cloud, cloudRecords(resolver, threads[0]).stream().map(record -> record.get("tag")).toList());
    }

    /** The conversation screen that a tap on the thread's row in the list opens, once its messages show. */
    private static android.app.Activity openFromTheList(com.android.mms.ui.MmsTabActivity tabs, long thread) throws Exception {
        android.widget.ListView list = tabs.findViewById(android.R.id.list);
        int row = rowOf(list, thread);
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, thread);
        Intent router = shadowOf(tabs).getNextStartedActivity();
        Intent screen = shadowOf(Robolectric.buildActivity(com.android.mms.ui.ComposeMessageRouterActivity.class, router)
                .create().get()).getNextStartedActivity();
        com.android.mms.ui.ConversationBase conversation = Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName())
                .asSubclass(com.android.mms.ui.ConversationBase.class), screen).setup().windowFocusChanged(true).get();
        for (int i = 0; i < 50 && ((android.widget.ListView) conversation.findViewById(com.miui.selterix.R.id.message_list)).getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return conversation;
    }

    private static int rowOf(android.widget.ListView list, long thread) throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; list.getAdapter() != null && j < list.getAdapter().getCount(); j++) {
                if (list.getItemIdAtPosition(j) == thread) {
                    return j;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no row for thread " + thread);
    }

    /** Whether the list shows the thread's row bold, once the list has taken the last change. */
    private static boolean bold(com.android.mms.ui.MmsTabActivity tabs, long thread) {
        try {
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                org.robolectric.shadows.ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);   // the list's refresh waits 200 ms
            }
            android.widget.ListView list = tabs.findViewById(android.R.id.list);
            android.view.View row = list.getAdapter().getView(rowOf(list, thread), null, list);
            return ((android.widget.TextView) row.findViewById(com.miui.selterix.R.id.name)).getTypeface().getStyle() == android.graphics.Typeface.BOLD;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int unread(long thread) {
        return (int) android.database.DatabaseUtils.longForQuery(com.xiaomi.mms.providers.DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .getReadableDatabase(), "SELECT unread_count FROM threads WHERE _id=?", new String[] {String.valueOf(thread)});
    }

    /** The cloud's records of the thread's messages. */
    private static java.util.List<java.util.Map<String, Object>> cloudRecords(ContentResolver resolver, long thread) {
        java.util.Map<String, java.util.List<java.util.Map<String, Object>>> store =
                ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(MmsSmsSyncServiceTest.class.getClassLoader(), "stubserver.MiCloudServer"), "store");
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Uri table : new Uri[] {Telephony.Mms.CONTENT_URI, Telephony.Sms.CONTENT_URI}) {
            try (Cursor c = resolver.query(table, new String[] {"source"}, "thread_id=?", new String[] {String.valueOf(thread)}, null)) {
                while (c.moveToNext()) {
                    assertNotNull("the message went up", c.getString(0));
                    ids.add(c.getString(0));
                }
            }
        }
        return store.values().stream().flatMap(java.util.List::stream).filter(record -> ids.contains(record.get("id"))).toList();
    }

    /** The multimedia and text messages on the phone. */
    private static long messageRows(ContentResolver resolver) {
        long rows = 0;
        for (Uri table : new Uri[] {Telephony.Mms.CONTENT_URI, Telephony.Sms.CONTENT_URI}) {
            try (Cursor c = resolver.query(table, new String[] {"_id"}, null, null, null)) {
                rows += c.getCount();
            }
        }
        return rows;
    }

    /** Whether the stub cloud holds a record of this id. */
    private static boolean cloudHolds(String id) {
        java.util.Map<String, java.util.List<java.util.Map<String, Object>>> store =
                ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(MmsSmsSyncServiceTest.class.getClassLoader(), "stubserver.MiCloudServer"), "store");
        return store.values().stream().flatMap(java.util.List::stream).anyMatch(record -> id.equals(record.get("id")));
    }

    /** An MMS with one text part filed in box for address at date (seconds). */
    private static long storeMms(Application app, String address, String box, int type, long date, String text) {
        ContentValues pdu = new ContentValues();
        pdu.put("addresses", address);
        pdu.put("m_type", type);
        pdu.put("date", date);
        pdu.put("ct_t", "application/vnd.wap.multipart.related");
        long id = ContentUris.parseId(app.getContentResolver().insert(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, box), pdu));
        ContentValues part = new ContentValues();
        part.put("seq", 0);
        part.put("ct", "text/plain");
        part.put("text", text);
        app.getContentResolver().insert(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, id + "/part"), part);
        return id;
    }

    private static String fileId(Application app, long id) {
        try (Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, id),
                new String[] {"file_id"}, "sync_state=2", null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Two messages received while the user's message sync is on, then a multimedia message alone, reach
     * the cloud by themselves, with no sync asked for; one received while it is off stays on the phone alone.
     */
    @Test
    public void messagesReceivedWhileTheirSyncIsOnReachTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = ActivateServiceTest.signInAndActivate(app, "simmer@example.com", "secret");
        ContentResolver.setSyncAutomatically(account, "com.xiaomi.mms.providers.SmsProvider", true);   // as the sign-in's sync step
        receive(app, "89F6");
        receive(app, "89F7");
        for (int i = 0; i < 300 && messages(app, "source IS NOT NULL") < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, messages(app, "source IS NOT NULL"));
        // then a multimedia message alone, with no text after it
        settle(account);
        ContentValues pdu = new ContentValues();
        pdu.put("addresses", "+31641600989");
        pdu.put("m_type", 132);
        pdu.put("sub", "Harbour photos");
        pdu.put("ct_t", "application/vnd.wap.multipart.related");
        long mms = ContentUris.parseId(app.getContentResolver().insert(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, "inbox"), pdu));
        ContentValues part = new ContentValues();
        part.put("seq", 0);
        part.put("ct", "text/plain");
        part.put("text", "The boats at dawn");
        app.getContentResolver().insert(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, mms + "/part"), part);
        String fileId = null;
        for (int i = 0; i < 300 && fileId == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, mms),
                    new String[] {"file_id"}, "sync_state=2", null, null)) {
                fileId = c.moveToFirst() ? c.getString(0) : null;
            }
        }
        assertNotNull("the multimedia message's body in the cloud", fileId);

        ContentResolver.setSyncAutomatically(account, "com.xiaomi.mms.providers.SmsProvider", false);
        settle(account);
        receive(app, "89F8");
        assertEquals(3, messages(app, null));
        assertTrue(!ContentResolver.isSyncActive(account, "com.xiaomi.mms.providers.SmsProvider"));
        assertEquals(1, messages(app, "source IS NULL"));
    }

    /** Waits until the account's message sync has ended. */
    private static void settle(Account account) throws Exception {
        for (int i = 0; i < 100 && ContentResolver.isSyncActive(account, "com.xiaomi.mms.providers.SmsProvider"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** An SMS from +3164160098<digit> as the radio hands it over, filed by the service that the app's receiver starts. */
    private static void receive(Application app, String sender) throws Exception {
        int filed = messages(app, null);
        shadowOf(app).clearStartedServices();
        shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
        app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp").putExtra("pdus", new Object[] {
                java.util.HexFormat.of().parseHex("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07".replace("89F6", sender))}), null);
        shadowOf(Looper.getMainLooper()).idle();
        com.miui.selterix.host.Host.startServices(app);
        for (int i = 0; i < 100 && messages(app, null) == filed; i++) {
            Thread.sleep(50);
        }
    }

    private static int messages(Application app, String where) {
        try (Cursor c = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {"_id"},
                where == null ? "address LIKE '+3164160098%'" : "address LIKE '+3164160098%' AND " + where, null, null)) {
            return c.getCount();
        }
    }
}
