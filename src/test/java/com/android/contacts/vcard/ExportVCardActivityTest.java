package com.android.contacts.vcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.contacts.ContactLoaderTest;
import com.android.contacts.preference.ContactsSettingsScreensTest;
import com.android.contacts.preference.ImportAndExportActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * vCard export as the import/export settings start it: every contact's card, composed by the
 * contacts provider, lands in contacts.vcf (or the next free contacts_N.vcf) on the external
 * storage; with no contacts nothing is written. The import page's "import from storage" reads the
 * cards back into the phone's own contacts account.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportVCardActivityTest {
    private static final String CARDS = "BEGIN:VCARD\r\nVERSION:2.1\r\nN:;Ann\r\nFN:Ann\r\nTEL;HOME:10086\r\n"
            + "EMAIL;HOME:ann@example.com\r\nEND:VCARD\r\n"
            + "BEGIN:VCARD\r\nVERSION:2.1\r\nN:;Bob\r\nFN:Bob\r\nTEL;HOME:13800000002\r\nEND:VCARD\r\n";

    /** The external storage: a new device's, which holds no card yet. */
    private static File storage() {
        return Environment.getExternalStorageDirectory();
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
        ContactLoaderTest.addAnn();
        ContactLoaderTest.addContact("Bob", "13800000002");
        File dir = storage();

        export();
        export();

        assertEquals(CARDS, new String(Files.readAllBytes(new File(dir, "contacts.vcf").toPath()), StandardCharsets.UTF_8));
        assertEquals(CARDS, new String(Files.readAllBytes(new File(dir, "contacts_1.vcf").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void noContactsWritesNothing() throws Exception {
        File dir = storage();

        export();

        assertFalse(new File(dir, "contacts.vcf").exists());
    }

    /** A file of vCard 3.0 cards is imported from the import page whole: names, numbers and company. */
    @Test
    public void aThreeZeroFileIsImportedFromTheImportPage() throws Exception {
        String card = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Lee;%1$s;;;\r\nFN:%1$s Lee\r\nTEL;TYPE=CELL:%2$s\r\nORG:Acme\r\nEND:VCARD\r\n";
        Files.write(new File(storage(), "cards.vcf").toPath(), (String.format(card, "Ann", "10086")
                + String.format(card, "Bob", "13800000002")).getBytes(StandardCharsets.UTF_8));

        com.android.contacts.activities.PeopleActivity people = com.android.contacts.activities.PeopleActivityTest.fromDock("PeopleActivity");
        assertTrue(shadowOf(people).clickMenuItem(com.miui.selterix.R.id.menu_import_export));
        ContactsSettingsScreensTest.tap(com.android.contacts.activities.PeopleActivityTest.next(ImportAndExportActivity.class), "Import from storage");
        // The toast comes once the worker has stored every card, not only the names.
        for (int i = 0; i < 300 && !"Imported 2 contacts".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[Ann Lee, Bob Lee]", phoneContacts().toString());
        android.database.Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.provider.ContactsContract.Data.CONTENT_URI, new String[] {"data1"},
                "mimetype IN ('vnd.android.cursor.item/phone_v2', 'vnd.android.cursor.item/organization')", null, "data1");
        java.util.List<String> values = new java.util.ArrayList<String>();
        while (rows.moveToNext()) {
            values.add(rows.getString(0));
        }
        rows.close();
        assertEquals("[10086, 13800000002, Acme, Acme]", values.toString());
    }

    /** The names of the contacts in the phone's own account. */
    private static java.util.List<String> phoneContacts() {
        java.util.List<String> names = new java.util.ArrayList<String>();
        android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.provider.ContactsContract.Data.CONTENT_URI, new String[] {"data1"},
                "mimetype='vnd.android.cursor.item/name' AND account_type='com.android.contacts.default'", null, "data1");
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    @Test
    public void theExportedCardsAreImportedFromTheImportPage() throws Exception {
        ContactLoaderTest.addAnn();
        ContactLoaderTest.addContact("Bob", "13800000002");
        storage();
        export();

        // Contacts from the dock, its "Import and export" option.
        com.android.contacts.activities.PeopleActivity people = com.android.contacts.activities.PeopleActivityTest.fromDock("PeopleActivity");
        assertTrue(shadowOf(people).clickMenuItem(com.miui.selterix.R.id.menu_import_export));
        ImportAndExportActivity page = com.android.contacts.activities.PeopleActivityTest.next(ImportAndExportActivity.class);
        ContactsSettingsScreensTest.tap(page, "Import from storage");
        for (int i = 0; i < 300 && phoneContacts().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[Ann, Bob]", phoneContacts().toString());
        // The contacts tab lists them beside the cards' first owners.
        android.widget.ListView list = com.android.contacts.activities.PeopleActivityTest.openContacts(Robolectric.buildActivity(
                com.android.contacts.activities.PeopleActivity.class).setup().get(), 4).getListView();
        assertEquals("Bob", ((com.android.contacts.list.ContactListItemView) list.getAdapter().getView(3, null, list))
                .getNameTextView().getText().toString());
    }
}
