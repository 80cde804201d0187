package com.android.contacts.vcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.contacts.ContactLoaderTest;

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
 * storage; with no contacts nothing is written.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportVCardActivityTest {
    private static final String CARDS = "BEGIN:VCARD\r\nVERSION:2.1\r\nN:;Ann\r\nFN:Ann\r\nTEL;HOME:10086\r\n"
            + "EMAIL;HOME:ann@example.com\r\nEND:VCARD\r\n"
            + "BEGIN:VCARD\r\nVERSION:2.1\r\nN:;Bob\r\nFN:Bob\r\nTEL;HOME:13800000002\r\nEND:VCARD\r\n";

    /** The external storage, without the cards that an earlier export left there (it outlives a test). */
    private static File storage() {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        for (File file : dir.listFiles()) {
            if (file.getName().startsWith("contacts")) {
                file.delete();
            }
        }
        return dir;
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
}
