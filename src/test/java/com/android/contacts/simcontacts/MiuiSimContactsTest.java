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

    /** SIM contacts from "More": a long press opens the edit mode, and one back press closes it and keeps the list. */
    @Test
    public void oneBackPressLeavesTheEditModeAndKeepsTheList() throws Exception {
        Intent page = ContactsSettingsScreensTest.tap(ContactsSettingsScreensTest.settingsFromTheDock(), "More");
        ContactsPreferenceActivity more = Robolectric.buildActivity(ContactsPreferenceActivity.class, page).setup().get();
        Intent intent = ContactsSettingsScreensTest.tap(more, "SIM contacts");
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(more).getNextStartedActivity();
        }
        MiuiSimContacts activity = Robolectric.buildActivity(MiuiSimContacts.class, intent).setup().visible().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        press(list.getChildAt(0), android.view.ViewConfiguration.getLongPressTimeout() + 300);
        assertTrue(activity.actionModeActive);

        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(activity.actionModeActive);
        assertFalse(activity.isFinishing());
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

    /**
     * In Import from SIM's edit mode, with a third contact on the card, Select all and
     * Deselect all tick and untick every box; finger taps on rows tick them and count them, a tap
     * on a ticked row unticks it; Import imports just the rows ticked.
     */
    @Test
    public void fingerTapsPickTheContactsThatImportTakes() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the card's Ann and Bob
        android.content.ContentValues cy = new android.content.ContentValues();
        cy.put("tag", "Cy");
        cy.put("number", "5550003");
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(SimCommUtils.getAdnUri(0), cy);
        android.app.Activity page = Robolectric.buildActivity(com.android.contacts.preference.ImportAndExportActivity.class,
                ContactsSettingsScreensTest.tap(ContactsSettingsScreensTest.settingsFromTheDock(), "Import and export")).setup().get();
        MiuiSimContacts activity = Robolectric.buildActivity(MiuiSimContacts.class,
                ContactsSettingsScreensTest.tap(page, "Import from SIM")).setup().visible().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && list.getChildCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        android.view.View selectAll = activity.getWindow().getDecorView().findViewById(android.R.id.button2);
        press(selectAll, 0);
        assertEquals("3 selected xxx", ticks(activity, list));
        press(selectAll, 0);
        assertEquals("0 selected ---", ticks(activity, list));
        for (int row : new int[] {0, 1, 2}) {
            press(list.getChildAt(row), 0);
        }
        assertEquals("3 selected xxx", ticks(activity, list));
        press(list.getChildAt(1), 0);
        assertEquals("2 selected x-x", ticks(activity, list));
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getField(activity, "actionModeCallback"), "actionMode");
        ((com.android.internal.view.menu.MenuBuilder) mode.getMenu()).performItemAction(mode.getMenu().findItem(R.id.import_sim_contacts), 0);
        com.miui.selterix.host.Host.startServices(activity.getApplication());
        String names = "";
        for (int i = 0; i < 100 && !names.endsWith("Cy,"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            names = "";
            try (android.database.Cursor c = activity.getContentResolver().query(android.provider.ContactsContract.Contacts.CONTENT_URI,
                    new String[] {"display_name"}, null, null, "display_name")) {
                while (c.moveToNext()) {
                    names += c.getString(0) + ",";
                }
            }
        }
        assertEquals("Ann,Cy,", names);
    }

    /** A finger on the middle of the view, through its window, held for the given time (long enough: a long press), then lifted. */
    public static void press(android.view.View view, long holdMillis) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(holdMillis));
        event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The edit bar's title, then each row's box as it shows: x ticked, - empty. */
    public static String ticks(android.app.Activity activity, ListView list) {
        android.view.ViewGroup bar = (android.view.ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.button2).getParent();
        String shown = ((TextView) bar.getChildAt(1)).getText() + " ";
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.CompoundButton box = list.getChildAt(i).findViewById(R.id.checkbox);
            if (box != null) {
                shown += box.isShown() && box.isChecked() ? "x" : "-";
            }
        }
        return shown;
    }
}
