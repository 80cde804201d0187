package com.android.contacts.simcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.preference.ContactsSettingsScreensTest;
import com.android.contacts.preference.ContactsPreferenceActivity;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SIM contacts screen, as the more-settings page's "SIM manage" opens it (Contacts from the
 * dock, its settings, "more"): the contacts on the
 * host's SIM card (Ann and Bob, in the phone book that the host gives) are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MiuiSimContactsTest {
    @Test
    public void listsTheContactsOfTheCard() throws Exception {
        Intent page = ContactsSettingsScreensTest.tap(ContactsSettingsScreensTest.settingsFromTheDock(), "More");
        ContactsPreferenceActivity more = Robolectric.buildActivity(ContactsPreferenceActivity.class, page).setup().get();
        Intent intent = ContactsSettingsScreensTest.tap(more, "SIM contacts");
        // The card is read in the background first.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(more).getNextStartedActivity();
        }
        MiuiSimContacts activity = Robolectric.buildActivity(MiuiSimContacts.class, intent).setup().visible().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(2, list.getAdapter().getCount());
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name);
        assertEquals("Bob", name.getText().toString());
        // The rows fill the screen: the text for an empty card has no room under them.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(android.R.id.empty).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /**
     * "Import from SIM" on the import and export page (Contacts from the dock, its settings): the
     * card's contacts open in the edit mode, whose bar shows Cancel, the count picked and
     * "Select all", each whole.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's width, as the start command's
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the texts' real widths
    public void importFromSimShowsTheEditBarsButtonsAndCountWhole() throws Exception {
        android.app.Activity page = Robolectric.buildActivity(com.android.contacts.preference.ImportAndExportActivity.class,
                ContactsSettingsScreensTest.tap(ContactsSettingsScreensTest.settingsFromTheDock(), "Import and export")).setup().get();
        Intent intent = ContactsSettingsScreensTest.tap(page, "Import from SIM");
        MiuiSimContacts activity = Robolectric.buildActivity(MiuiSimContacts.class, intent).setup().visible().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 selected", ((TextView) editBarShownWhole(activity).getChildAt(1)).getText().toString());
    }

    /** The bar of a V5 edit mode (its two buttons and the title between), once each shows whole. */
    public static android.view.ViewGroup editBarShownWhole(android.app.Activity activity) {
        android.view.ViewGroup bar = (android.view.ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.button2).getParent();
        for (int i = 0; i < 3; i++) {
            TextView shown = (TextView) bar.getChildAt(i);
            CharSequence text = shown.getTransformationMethod() == null ? shown.getText()
                    : shown.getTransformationMethod().getTransformation(shown.getText(), shown);
            android.graphics.Rect seen = new android.graphics.Rect();
            shown.getGlobalVisibleRect(seen);
            assertTrue(text + " whole", seen.width() - shown.getTotalPaddingLeft() - shown.getTotalPaddingRight()
                    >= shown.getPaint().measureText(text.toString()));
        }
        return bar;
    }

    /**
     * "Export to SIM" on the import and export page (Contacts from the dock, its settings): the
     * card's free places asked, two contacts picked, both written to the host's SIM.
     */
    @Test
    public void exportToSimWritesThePickedContactsToTheCard() throws Exception {
        // A new process: the card's size is not known yet (another test's SIM screen may have read it).
        org.robolectric.util.ReflectionHelpers.setStaticField(SimCommUtils.class, "sAdnStorageOfSlot1", 0);
        com.android.contacts.ContactLoaderTest.addContact("Cat", "5550001");
        com.android.contacts.ContactLoaderTest.addContact("Dan", "5550002");
        android.app.Activity page = Robolectric.buildActivity(com.android.contacts.preference.ImportAndExportActivity.class,
                ContactsSettingsScreensTest.tap(ContactsSettingsScreensTest.settingsFromTheDock(), "Import and export")).setup().get();
        ContactsSettingsScreensTest.tap(page, "Export to SIM");
        android.app.Dialog confirm = null;
        for (int i = 0; i < 100 && ((confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog()) == null
                || android.text.TextUtils.isEmpty(shadowOf(confirm).getTitle())); i++) { // the card is read under a progress dialog
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Export to SIM", shadowOf(confirm).getTitle().toString());
        ((android.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(page.getApplication()).getNextStartedActivity();
        com.android.contacts.activities.ContactPhonePickerActivity picker = Robolectric.buildActivity(
                com.android.contacts.activities.ContactPhonePickerActivity.class, new Intent(pick)).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        com.android.contacts.picker.PickerAllFragment all = (com.android.contacts.picker.PickerAllFragment) picker.getFragmentManager()
                .findFragmentByTag("com.android.contacts.picker.PickerAllFragment");
        ListView list = all.getListView();
        for (int i = 0; i < 2; i++) {
            all.onItemClick(list, list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        }
        picker.submitSelection();
        shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        com.miui.selterix.host.Host.startServices(page.getApplication());
        String names = "";
        for (int i = 0; i < 100 && !names.endsWith("Dan,"); i++) {
            Thread.sleep(20);
            names = "";
            try (android.database.Cursor card = page.getContentResolver().query(SimCommUtils.getAdnUri(0), null, null, null, null)) {
                while (card.moveToNext()) {
                    names += card.getString(0) + ",";
                }
            }
        }
        assertEquals("Ann,Bob,Cat,Dan,", names);
    }
}
