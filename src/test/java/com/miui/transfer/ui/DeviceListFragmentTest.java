package com.miui.transfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.activities.PeopleActivity;
import com.android.contacts.activities.PeopleActivityTest;
import com.android.contacts.list.ContactListItemView;
import com.android.contacts.preference.ContactsSettingsScreensTest;
import com.android.contacts.preference.ImportAndExportActivity;
import com.android.contacts.simcontacts.MiuiSimContactsTest;
import com.miui.selterix.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Import from another phone over Bluetooth (Contacts, its menu, Import and export): the host's other
 * phone found by the scan, paired, its phone book read and imported into the chosen account.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentTest {
    @Test
    public void theScannedPhoneIsPairedAndItsContactsAreImported() throws Exception {
        TransferActivity activity = chooseDevice();
        Button scan = (Button) activity.findViewById(R.id.button_scan);
        ListView devices = (ListView) activity.findViewById(R.id.paired_devices);
        assertEquals("Cancel scan: Nokia 6300", scan.getText() + ": " + rows(devices));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12)); // the discovery ends
        assertEquals("Scan", scan.getText().toString());

        AlertDialog accounts = pair(devices);
        assertEquals("Import contacts (3)", shadowOf(accounts).getTitle().toString());
        accounts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Imported 3 contacts", ShadowToast.getTextOfLatestToast());
        // The progress line names the last contact read, as its phone book shows it.
        assertEquals("Mara Lindqvist", ((TextView) activity.findViewById(R.id.progressbar_msg2)).getText().toString());

        PeopleActivity people = PeopleActivityTest.next(PeopleActivity.class);
        ListView list = PeopleActivityTest.openContacts(people, 3).getListView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((ContactListItemView) list.getAdapter().getView(i, null, list)).getNameTextView().getText().toString());
        }
        assertEquals("[Anna Berg, Chidi Okafor, Mara Lindqvist]", shown.toString());
        Cursor numbers = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {"display_name", "data1"}, null, null, "display_name");
        List<String> rows = new ArrayList<>();
        while (numbers.moveToNext()) {
            rows.add(numbers.getString(0) + " " + numbers.getString(1));
        }
        numbers.close();
        assertEquals("[Anna Berg +4670123456, Chidi Okafor 5550142, Mara Lindqvist 5550199]", rows.toString());
    }

    @Test
    public void cancelScanEndsTheScanAndAnEmptyPhoneBookEndsInNoContacts() throws Exception {
        File empty = File.createTempFile("phonebook", ".vcf");
        System.setProperty("host.phonebook", empty.getPath());
        try {
            TransferActivity activity = chooseDevice();
            Button scan = (Button) activity.findViewById(R.id.button_scan);
            MiuiSimContactsTest.press(scan, 50);
            assertEquals("Scan", scan.getText().toString());

            AlertDialog accounts = pair((ListView) activity.findViewById(R.id.paired_devices));
            assertEquals("Import contacts", shadowOf(accounts).getTitle().toString());
            accounts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AlertDialog noContacts = accounts;
            for (int i = 0; i < 250 && noContacts == accounts; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                noContacts = (AlertDialog) ShadowDialog.getLatestDialog();
            }
            assertEquals("No contacts", shadowOf(noContacts).getTitle().toString());
        } finally {
            System.clearProperty("host.phonebook");
        }
    }

    @Test
    public void onAPhoneWithoutBluetoothScanAndBackLeaveTheListWithoutACrash() throws Exception {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        TransferActivity activity = chooseDevice();
        MiuiSimContactsTest.press(activity.findViewById(R.id.button_scan), 50);
        activity.onBackPressed(); // the device list goes, and with it its scan
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.btn_next).isShown());
    }

    /** Contacts, its menu, Import and export, Import from another phone: Nokia, Series 40, Next. */
    private static TransferActivity chooseDevice() throws Exception {
        PeopleActivity people = PeopleActivityTest.fromDock("PeopleActivity");
        assertTrue(shadowOf(people).clickMenuItem(R.id.menu_import_export));
        ImportAndExportActivity page = PeopleActivityTest.next(ImportAndExportActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Intent transfer = ContactsSettingsScreensTest.tap(page, "Import from another phone");
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, transfer).setup().visible().get();
        GridView grid = (GridView) activity.findViewById(R.id.device_brand_grid);
        for (int i = 0; i < 300 && grid.getChildCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MiuiSimContactsTest.press(grid.getChildAt(0), 50);
        MiuiSimContactsTest.press(((ListView) activity.findViewById(R.id.phone_version_listview)).getChildAt(0), 50);
        MiuiSimContactsTest.press(activity.findViewById(R.id.btn_next), 50);
        return activity;
    }

    /** A tap on the listed phone: the account choice once it is paired and its phone book read. */
    private static AlertDialog pair(ListView devices) throws Exception {
        MiuiSimContactsTest.press(devices.getChildAt(0), 50);
        AlertDialog accounts = null;
        for (int i = 0; i < 250 && (accounts = (AlertDialog) ShadowDialog.getLatestDialog()) != null
                && accounts instanceof android.app.ProgressDialog; i++) { // connected under a progress dialog
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return accounts;
    }

    private static String rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return String.join(", ", rows);
    }
}
