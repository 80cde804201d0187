package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.Menu;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.contacts.ContactSaveService;
import com.android.contacts.list.ContactListFragment;
import com.android.contacts.list.ContactListItemView;
import com.android.contacts.preference.ContactsPreferenceActivity;
import com.android.contacts.preference.ImportAndExportActivity;
import com.android.contacts.quickcontact.QuickContactActivity;
import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The people list, the tab PeopleActivity opens on when started without a dial request: every
 * contact of the contacts provider is a row showing its name.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleActivityTest {
    /** Adds a contact with its name to the contacts provider, as the editor's save does. */
    public static void addContact(String name) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri rawContact = resolver.insert(RawContacts.CONTENT_URI, new ContentValues());
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, ContentUris.parseId(rawContact));
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
    }

    /**
     * The app that a dock icon opens ("PeopleActivity" for Contacts, "TwelveKeyDialer" for Phone),
     * started by the launcher's intent for it, on a touch screen, its window shown.
     */
    public static PeopleActivity fromDock(String entry) {
        android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
        Intent dock = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "com.android.contacts.activities." + entry)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(PeopleActivity.class, dock).setup().visible().get();
    }

    /** The screen that the system opens for the last activity that the app started, its window shown. */
    public static <T extends android.app.Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
                new Intent(intent).setDataAndType(intent.getData(), intent.resolveType(RuntimeEnvironment.getApplication())), 0);
        assertEquals(type.getName(), info.activityInfo.targetActivity != null ? info.activityInfo.targetActivity : info.activityInfo.name);
        return Robolectric.buildActivity(type, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), type)).setup().visible().get();
    }

    /** The contacts tab of a new PeopleActivity, once it lists the given number of contacts. */
    public static ContactListFragment openContacts(PeopleActivity activity, int count) throws InterruptedException {
        ContactListFragment contacts = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            contacts = (ContactListFragment) activity.getFragmentManager()
                    .findFragmentByTag("com.android.contacts.list.ContactListFragment");
            if (contacts != null && contacts.getListAdapter() != null && contacts.getListAdapter().getCount() == count) {
                break;
            }
            Thread.sleep(20);
        }
        return contacts;
    }

    /** The editor as the started intent opens it: the name typed, done pressed, the save service run until the editor closes. */
    public static void saveNewContact(Intent insert, String name) throws InterruptedException {
        ContactEditorActivity editor = Robolectric.buildActivity(ContactEditorActivity.class, insert).setup().get();
        LinearLayout content = (LinearLayout) editor.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if ("vnd.android.cursor.item/name".equals(content.getChildAt(i).getTag())) {
                ((EditText) content.getChildAt(i)).setText(name);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        editor.findViewById(R.id.done).performClick();
        Robolectric.buildService(ContactSaveService.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !editor.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(editor.isFinishing());
    }

    @Test
    public void opensOnTheContactsAndListsThemByName() throws Exception {
        addContact("Bob");
        addContact("Ann");
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PeopleActivity.class)).setup().get();
        ContactListFragment contacts = openContacts(activity, 2);

        assertTrue(activity.isCurrentTab(contacts));
        ListView list = contacts.getListView();
        assertEquals(2, list.getAdapter().getCount());
        ContactListItemView first = (ContactListItemView) list.getAdapter().getView(0, null, list);
        assertEquals("Ann", first.getNameTextView().getText().toString());
    }

    /** Phone from the dock opens on the dialer, its bar reading "Phone". */
    @Test
    public void phoneFromTheDockReadsPhoneInItsBar() {
        PeopleActivity phone = fromDock("TwelveKeyDialer");
        assertTrue(phone.isCurrentTab(phone.getFragmentManager().findFragmentByTag("com.android.contacts.list.TwelveKeyDialerFragment")));
        assertEquals("Phone", phone.getActionBar().getTitle().toString());
    }

    /** Contacts from the dock: the current tab's word stands out from the others', and follows a tap on another tab. */
    @Test
    public void theCurrentTabStandsOut() {
        PeopleActivity people = fromDock("PeopleActivity");
        android.view.ViewGroup tabs = (android.view.ViewGroup) people.findViewById(R.id.people_tabs);
        android.widget.TextView dialer = (android.widget.TextView) tabs.getChildAt(0);
        android.widget.TextView contacts = (android.widget.TextView) tabs.getChildAt(1);
        int current = contacts.getCurrentTextColor();
        assertTrue("every tab looks the same", current != dialer.getCurrentTextColor());
        dialer.performClick();
        assertEquals(current, dialer.getCurrentTextColor());
        assertTrue(current != contacts.getCurrentTextColor());
    }

    /** Settings > Display > Contacts to show, an account chosen, back to Contacts: it lists that account's contacts only. */
    @Test
    public void contactsToShowNarrowsTheListToTheChosenAccount() throws Exception {
        addContact("Bob");
        com.android.contacts.ContactLoaderTest.addAnn(); // in me@example.com
        android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
        org.robolectric.android.controller.ActivityController<PeopleActivity> people = Robolectric.buildActivity(PeopleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PeopleActivity.class)).setup();
        openContacts(people.get(), 2);
        people.pause().stop();
        android.app.Activity display = Robolectric.buildActivity(ContactsPreferenceActivity.class,
                com.android.contacts.preference.ContactsSettingsScreensTest.tap(
                        com.android.contacts.preference.ContactsSettingsScreensTest.settingsFromTheDock(), "Display")).setup().get();
        Intent ask = com.android.contacts.preference.ContactsSettingsScreensTest.tap(display, "Contacts to show");
        assertEquals(com.android.contacts.list.AccountFilterActivity.class.getName(), ask.getComponent().getClassName());
        try {
            // The chooser's answer for the account, as the system hands it back to the page that asked.
            Intent chosen = new Intent().putExtra(com.android.contacts.util.ContactSharingUtils.EXTRA_CONTACT_LIST_FILTER,
                    com.android.contacts.list.ContactListFilter.createAccountFilter(
                            new com.android.contacts.model.AccountWithDataSet("me@example.com", "com.example", null)));
            for (android.app.Fragment page : display.getFragmentManager().getFragments()) {
                page.onActivityResult(1, android.app.Activity.RESULT_OK, chosen);
            }
            people.restart().start().resume();
            ListView list = openContacts(people.get(), 1).getListView();
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("Ann", ((ContactListItemView) list.getAdapter().getView(0, null, list)).getNameTextView().getText().toString());
        } finally {
            com.android.contacts.list.ContactListFilter2.getContactListFilter(null).reset(); // the app-wide filter outlives the test
        }
    }

    /** The tab's options: a new contact (saved in the editor, then listed), the groups, import and export, the settings. */
    @Test
    public void theOptionsAddAContactAndOpenTheGroupsImportExportAndSettings() throws Exception {
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PeopleActivity.class)).setup().get();
        openContacts(activity, 0);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals("New contact", menu.findItem(R.id.menu_add_contact).getTitle().toString());
        assertEquals("Groups", menu.findItem(R.id.menu_groups).getTitle().toString());
        assertEquals("Import and export", menu.findItem(R.id.menu_import_export).getTitle().toString());
        assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_groups));
        assertEquals(ContactsGroupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_import_export));
        assertEquals(ImportAndExportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_settings));
        assertEquals(ContactsPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_add_contact));
        Intent insert = shadowOf(activity).getNextStartedActivity();
        // The contacts provider gives the type that picks the activity, as the system asks it.
        assertEquals(ContactEditorActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(insert).setDataAndType(insert.getData(),
                        insert.resolveType(RuntimeEnvironment.getApplication())), 0).activityInfo.name);
        saveNewContact(insert, "Cyd");
        ContactListFragment contacts = openContacts(activity, 1);
        ListView list = contacts.getListView();
        assertEquals("Cyd", ((ContactListItemView) list.getAdapter().getView(0, null, list))
                .getNameTextView().getText().toString());
    }

    /** A row long-pressed, "Add to home screen" and OK: the home screen is asked to install the contact's shortcut. */
    @Test
    public void aRowsMenuAddsTheContactToTheHomeScreen() throws Exception {
        addContact("Ann");
        PeopleActivity activity = fromDock("PeopleActivity");
        openContacts(activity, 1).getListView().getChildAt(0).performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("Add to home screen".equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getAdapter().getItemId(i));
            }
        }
        android.app.AlertDialog choice = menu;
        for (int i = 0; i < 100 && choice == menu; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            choice = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        choice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Ann", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    /** "Add to home screen" of a contact with a number: the shortcut's choices show which one is picked, the contact first, then the tapped one. */
    @Test
    public void theShortcutChoiceTicksThePickedEntry() throws Exception {
        addContact("Ann");
        ContentValues number = new ContentValues();
        try (android.database.Cursor raw = RuntimeEnvironment.getApplication().getContentResolver().query(RawContacts.CONTENT_URI, new String[] {"_id"}, null, null, null)) {
            raw.moveToFirst();
            number.put(Data.RAW_CONTACT_ID, raw.getLong(0));
        }
        number.put(Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
        number.put(Data.DATA1, "10086");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, number);
        PeopleActivity activity = fromDock("PeopleActivity");
        openContacts(activity, 1).getListView().getChildAt(0).performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(java.util.Arrays.asList(((ixtavex.android.app.BusyDialog) menu).getListItems()).indexOf("Add to home screen"));
        android.app.AlertDialog choice = menu;
        for (int i = 0; i < 100 && choice == menu; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            choice = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        ListView items = choice.getListView();
        assertEquals("[true, false]", ticks(items));
        items.performItemClick(items.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[false, true]", ticks(items));
    }

    /** The phone turned while the shortcut's choice shows: no empty choice stays over the list, whose OK would fail. */
    @Test
    public void theShortcutChoiceTurnedLeavesNoEmptyChoice() throws Exception {
        addContact("Ann");
        android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
        Intent dock = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), "com.android.contacts.activities.PeopleActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        org.robolectric.android.controller.ActivityController<PeopleActivity> screen =
                Robolectric.buildActivity(PeopleActivity.class, dock).setup().visible();
        openContacts(screen.get(), 1).getListView().getChildAt(0).performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(java.util.Arrays.asList(((ixtavex.android.app.BusyDialog) menu).getListItems()).indexOf("Add to home screen"));
        android.app.AlertDialog choice = menu;
        for (int i = 0; i < 100 && choice == menu; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            choice = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        assertTrue(choice.isShowing());

        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue(!shown.isShowing() || !(shown instanceof android.app.AlertDialog)
                    || ((android.app.AlertDialog) shown).getListView().getAdapter().getCount() > 0);
        }
    }

    private static String ticks(ListView items) {
        java.util.List<Boolean> ticked = new java.util.ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            ticked.add(items.getChildAt(i) instanceof android.widget.Checkable && ((android.widget.Checkable) items.getChildAt(i)).isChecked());
        }
        return ticked.toString();
    }

    /** A row long-pressed, "Add to favorites": once saved, the row shows the favourite star. */
    @Test
    public void aContactAddedToFavoritesShowsTheStarOnItsRow() throws Exception {
        addContact("Ann");
        PeopleActivity activity = fromDock("PeopleActivity");
        ListView list = openContacts(activity, 1).getListView();
        list.getChildAt(0).performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        shadowOf(menu).clickOnItem(java.util.Arrays.asList(((ixtavex.android.app.BusyDialog) menu).getListItems()).indexOf("Add to favorites"));
        Robolectric.buildService(ContactSaveService.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).create().startCommand(0, 1);
        ContactListItemView row = null;
        for (int i = 0; i < 100 && (row == null || !row.hasStarView()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            row = (ContactListItemView) list.getChildAt(0);
        }
        assertTrue("the starred contact's row shows no star", row.hasStarView());
    }

    /** The photo of a row is the contact's quick contact badge: a tap opens its quick card (behind the activation check). */
    @Test
    public void aRowsPhotoOpensTheContactsQuickCard() throws Exception {
        selterix.a.ActivationHelper.setActivated(RuntimeEnvironment.getApplication(), true);
        addContact("Ann");
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PeopleActivity.class)).setup().get();
        ListView list = openContacts(activity, 1).getListView();
        ContactListItemView row = (ContactListItemView) list.getAdapter().getView(0, null, list);
        row.getPhotoView().performClick();

        Intent quick = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickContactActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(quick, 0).activityInfo.name);
        QuickContactActivity card = Robolectric.buildActivity(QuickContactActivity.class,
                quick.setClass(RuntimeEnvironment.getApplication(), QuickContactActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView name = (android.widget.TextView) card.findViewById(R.id.photo_container)
                .findViewById(R.id.name);
        for (int i = 0; i < 200 && !"Ann".equals(name.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Ann", name.getText().toString());
    }

    /**
     * A contact without a photo, with the settings' word photos on (as they start): its row shows
     * the word photo of its name, the one its quick card shows, in place of the stock picture.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the photo's pixels
    public void aRowOfAContactWithoutAPhotoShowsTheWordPhotoOfItsName() throws Exception {
        addContact("Ann");
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PeopleActivity.class)).setup().get();
        ListView list = openContacts(activity, 1).getListView();
        android.graphics.drawable.Drawable photo = ((ContactListItemView) list.getAdapter().getView(0, null, list))
                .getPhotoView().getDrawable();

        android.graphics.Bitmap word = normerio.miui.util.ContactPhotoUtils.createWordPhoto(
                RuntimeEnvironment.getApplication(), "Ann", R.drawable.word_photo_bg,
                RuntimeEnvironment.getApplication().getResources().getColor(R.color.word_photo_color),
                R.drawable.ic_contact_photo_bg, R.drawable.ic_contact_photo_mask, R.drawable.ic_contact_photo_fg);
        assertTrue("the row shows " + photo, photo instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) photo).getBitmap().sameAs(word));
    }

    /** Two contacts without photos: their rows' word photos differ, as the frame shows each name's letter. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the photos' pixels
    public void twoContactsWithoutPhotosShowDifferentWordPhotos() throws Exception {
        addContact("Ann Lee");
        addContact("Bob Cole");
        PeopleActivity activity = Robolectric.buildActivity(PeopleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PeopleActivity.class)).setup().get();
        ListView list = openContacts(activity, 2).getListView();
        android.graphics.Bitmap ann = ((android.graphics.drawable.BitmapDrawable) ((ContactListItemView) list.getAdapter()
                .getView(0, null, list)).getPhotoView().getDrawable()).getBitmap();
        android.graphics.Bitmap bob = ((android.graphics.drawable.BitmapDrawable) ((ContactListItemView) list.getAdapter()
                .getView(1, null, list)).getPhotoView().getDrawable()).getBitmap();
        assertTrue("both rows show the same picture", !ann.sameAs(bob));
    }
}
