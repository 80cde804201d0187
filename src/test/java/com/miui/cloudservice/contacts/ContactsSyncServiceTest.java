package com.miui.cloudservice.contacts;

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
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.ui.LoginActivity;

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
 * The cloud contacts sync of a signed-in user, as the sync manager runs it (bound through its
 * SyncAdapter service), against the stubs' MiCloud server: a contact pushed, then pulled back
 * onto a device whose contacts and sync state are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsSyncServiceTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = Files.createTempDirectory("contactsync").toFile();
        new File(data, "micloud").mkdirs();
        Files.writeString(new File(data, "micloud/users.txt").toPath(), "20003\tsyncer@example.com\tsecret\t\n");
        server = StubServer.start(0, data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Account signIn(Application app) throws Exception {
        Intent login = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_LOGIN").setPackage(app.getPackageName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) activity.findViewById(R.id.et_account_name)).setText("syncer@example.com");
        ((EditText) activity.findViewById(R.id.et_account_password)).setText("secret");
        activity.findViewById(R.id.btn_login).performClick();
        AccountManager accounts = AccountManager.get(app);
        for (int i = 0; i < 300 && accounts.getAccountsByType("com.xiaomi").length == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return accounts.getAccountsByType("com.xiaomi")[0];
    }

    private static SyncResult sync(Account account) throws Exception {
        IBinder binder = Robolectric.buildService(ContactsSyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter"));
        // the adapter's provider status watcher reads the status on the main looper
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
        }, "com.selterix.contacts", account, new Bundle());
        for (int i = 0; i < 300 && !done.await(100, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
        return finished[0];
    }

    @Test
    public void contactIsPushedAndPulledBackOntoAClearedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // one adapter lives for the process: this test's process starts without one
        ReflectionHelpers.setStaticField(ContactsSyncService.class, "syncAdapter", null);
        Account account = signIn(app);
        ContentResolver resolver = app.getContentResolver();
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
        raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
        long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw));
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "Ann Cloud");
        resolver.insert(ContactsContract.Data.CONTENT_URI, name);

        SyncResult pushed = sync(account);
        assertTrue(pushed.toString(), !pushed.hasError());
        String sourceId;
        try (Cursor c = resolver.query(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id),
                new String[] {ContactsContract.RawContacts.SOURCE_ID, ContactsContract.RawContacts.DIRTY}, null, null, null)) {
            assertTrue(c.moveToFirst());
            sourceId = c.getString(0);
            assertNotNull("the server's id", sourceId);
            assertEquals(0, c.getInt(1));
        }

        // a cleared device: no contacts, no sync state
        resolver.delete(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
        resolver.delete(ContactsContract.SyncState.CONTENT_URI, null, null);
        SyncResult pulled = sync(account);
        assertTrue(pulled.toString(), !pulled.hasError());
        Uri names = ContactsContract.Data.CONTENT_URI;
        try (Cursor c = resolver.query(names, new String[] {ContactsContract.Data.RAW_CONTACT_ID},
                ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME + "=?",
                new String[] {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Ann Cloud"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            try (Cursor r = resolver.query(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, c.getLong(0)),
                    new String[] {ContactsContract.RawContacts.SOURCE_ID, ContactsContract.RawContacts.ACCOUNT_NAME}, null, null, null)) {
                assertTrue(r.moveToFirst());
                assertEquals(sourceId, r.getString(0));
                assertEquals(account.name, r.getString(1));
            }
        }
    }
}
