package com.android.contacts.vcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import miui.provider.ContactsUris;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * vCard export as the import/export settings start it: every contact's card, composed by the
 * contacts provider, lands in contacts.vcf (or the next free contacts_N.vcf) on the external
 * storage; with no contacts nothing is written.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportVCardActivityTest {
    private static final String CARDS = "BEGIN:VCARD\nVERSION:2.1\nN:;Ann\nEND:VCARD\n"
            + "BEGIN:VCARD\nVERSION:2.1\nN:;Bob\nEND:VCARD\n";

    /** The contacts' lookup keys. */
    public static class ContactsProvider extends ContentProvider {
        static final ArrayList<String> KEYS = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String key : KEYS) {
                cursor.addRow(new Object[] {key});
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

    @Before
    public void setUp() {
        ContactsProvider.KEYS.clear();
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.withAppendedPath(ContactsUris.CONTENT_MULTI_VCARD_URI, Uri.encode("k1:k2")),
                () -> new ByteArrayInputStream(CARDS.getBytes(StandardCharsets.UTF_8)));
    }

    private static void export() throws InterruptedException {
        ExportVCardActivity activity = Robolectric.buildActivity(ExportVCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExportVCardActivity.class)).setup().get();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void writesEveryCardAndNeverOverwrites() throws Exception {
        ContactsProvider.KEYS.addAll(Arrays.asList("k1", "k2"));
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();

        export();
        export();

        assertEquals(CARDS, new String(Files.readAllBytes(new File(dir, "contacts.vcf").toPath()), StandardCharsets.UTF_8));
        assertEquals(CARDS, new String(Files.readAllBytes(new File(dir, "contacts_1.vcf").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void noContactsWritesNothing() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();

        export();

        assertFalse(new File(dir, "contacts.vcf").exists());
    }
}
