package com.android.contacts.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.activities.PeopleActivity;
import com.android.contacts.activities.PeopleActivityTest;
import com.miui.selterix.R;
import com.miui.selterix.host.Host;
import com.android.contacts.activities.BatchProcessActivity;
import com.android.contacts.activities.MigrateContactsToXiaomiAccountActivity;
import com.miui.phone.AutoRecordWhiteListSetting;
import com.miui.phone.CallRecordSetting;
import com.miui.phone.PhoneServiceTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contacts settings screens, each opened from the intent that the code sends for it: the
 * settings (ContactsUtils.createSettingsIntent) and the pages its rows open (import/export, display
 * options, more: remove-duplicates and batch delete), each showing its rows, the
 * unsynchronized-contacts reminder (its notification), auto IP, call recording with its white list
 * (the setting's own preference intent) and the migration screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsSettingsScreensTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(type.getSimpleName() + " closed at once", activity.isFinishing());
        return activity;
    }

    private static Preference find(PreferenceGroup group, Class<?> target) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            Intent intent = preference.getIntent();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(target.getName())) {
                return preference;
            }
            if (preference instanceof PreferenceGroup) {
                Preference found = find((PreferenceGroup) preference, target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the preference page that the activity shows. */
    private static ListView page(Activity activity) {
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof PreferenceFragment) {
                return ((PreferenceFragment) fragment).getListView();
            }
        }
        if (activity instanceof PreferenceActivity) {
            return ((PreferenceActivity) activity).getListView();
        }
        throw new AssertionError("no preference page in " + activity);
    }

    /** The titles of the rows that the page shows. */
    public static List<String> titles(Activity activity) {
        ListView list = page(activity);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(android.R.id.title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Taps the page's row of that title; returns the screen that the tap starts. */
    public static Intent tap(Activity activity, String title) {
        ListView list = page(activity);
        int position = titles(activity).indexOf(title);
        assertTrue(title + " in " + titles(activity), position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Contacts from the dock, its "Settings" option: the settings page. */
    public static ContactsPreferenceActivity settingsFromTheDock() {
        PeopleActivity people = PeopleActivityTest.fromDock("PeopleActivity");
        assertTrue(shadowOf(people).clickMenuItem(R.id.menu_settings));
        ContactsPreferenceActivity settings = PeopleActivityTest.next(ContactsPreferenceActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** The settings' Ringtones row reads as a row, as IP call's does, not as a small grey heading at the edge. */
    @Test
    public void theRingtonesRowReadsLikeTheOtherRows() {
        Activity settings = settingsFromTheDock();
        ListView list = page(settings);
        TextView ringtones = (TextView) list.getAdapter().getView(titles(settings).indexOf("Ringtones"), null, list)
                .findViewById(android.R.id.title);
        TextView ipCall = (TextView) list.getAdapter().getView(titles(settings).indexOf("IP call"), null, list)
                .findViewById(android.R.id.title);
        assertEquals(ipCall.getTextSize() + " " + ipCall.getCurrentTextColor(),
                ringtones.getTextSize() + " " + ringtones.getCurrentTextColor());
        assertTrue("the title stands at the row's edge", ringtones.getRootView().getPaddingStart() > 0);
    }

    @Test
    public void theSettingsPagesShowTheirRowsAndOpenImportExportRemoveDuplicatesAndBatchDelete() {
        Activity settings = settingsFromTheDock();
        assertTrue(titles(settings).toString(), titles(settings).containsAll(Arrays.asList("Display",
                "More", "Name initials as photos", "Import and export")));

        // The import and export page binds its service (the host creates it and hands its binder on).
        Activity importExport = open(ImportAndExportActivity.class, tap(settings, "Import and export"));
        assertTrue(titles(importExport).toString(), titles(importExport).containsAll(Arrays.asList("Import",
                "Import from SIM", "Import from storage", "Export", "Export to storage")));

        Activity display = open(ContactsPreferenceActivity.class, tap(settings, "Display"));
        assertTrue(titles(display).toString(), titles(display).containsAll(Arrays.asList("Only contacts with numbers",
                "Groups by company", "Contacts to show")));

        Activity more = open(ContactsPreferenceActivity.class, tap(settings, "More"));
        assertTrue(titles(more).toString(), titles(more).containsAll(Arrays.asList("Merge duplicate contacts",
                "Rebuild the search index", "Delete several contacts")));
        Intent removeDuplicates = tap(more, "Merge duplicate contacts");
        assertEquals(RemoveDuplicateActivity.class.getName(), removeDuplicates.getComponent().getClassName());
        open(RemoveDuplicateActivity.class, removeDuplicates);

        // "Batch delete": the screen asks the multiple-contact picker.
        BatchProcessActivity batchDelete = open(BatchProcessActivity.class, tap(more, "Delete several contacts"));
        Intent pick = shadowOf(batchDelete).getNextStartedActivityForResult().intent;
        assertEquals("vnd.android.cursor.dir/contact_multiple", pick.getType());
    }

    /** A contact with its number in the phone's own account, as the editor saves it. */
    private void addContact(String name, String number) {
        android.content.ContentValues account = new android.content.ContentValues();
        account.put("account_name", "default");
        account.put("account_type", "com.android.contacts.default");
        long id = android.content.ContentUris.parseId(app.getContentResolver().insert(
                android.provider.ContactsContract.RawContacts.CONTENT_URI, account));
        com.android.contacts.ContactLoaderTest.addRow(id, "vnd.android.cursor.item/name", name);
        com.android.contacts.ContactLoaderTest.addRow(id, "vnd.android.cursor.item/phone_v2", number);
    }

    /** The view of that class (by its simple name) that the window shows, or null. */
    private static View shown(View view, String type) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getClass().getSimpleName().equals(type)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** "Merge duplicate contacts" opens a screen named for it, whose bar's menu offers "Merge", which starts the search. */
    @Test
    public void theRemoveDuplicatesScreenNamesItselfAndItsBarOffersMerge() throws Exception {
        RemoveDuplicateActivity screen = open(RemoveDuplicateActivity.class,
                tap(open(ContactsPreferenceActivity.class, tap(settingsFromTheDock(), "More")), "Merge duplicate contacts"));
        assertTrue(com.android.contacts.activities.ContactDetailActivityTest.shownTexts(screen.getWindow().getDecorView())
                .contains("Remove duplicates"));
        View more = shown(screen.getWindow().getDecorView(), "OverflowMenuButton");
        assertNotNull("the bar has no menu", more);
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        List<String> texts = com.android.contacts.activities.ContactDetailActivityTest.shownTexts(items);
        assertEquals("[Merge]", texts.toString());
        shadowOf(app).clearStartedServices();
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("delete", Host.startServices(app).get(0).getAction());
    }

    /** The raw contacts of that name, each with its numbers. */
    private List<String> numbersOf(String name) {
        List<String> numbers = new ArrayList<String>();
        android.database.Cursor raw = app.getContentResolver().query(android.provider.ContactsContract.Data.CONTENT_URI,
                new String[] {"raw_contact_id"}, "mimetype='vnd.android.cursor.item/name' AND deleted=0 AND data1=?", new String[] {name}, "raw_contact_id");
        while (raw.moveToNext()) {
            android.database.Cursor phones = app.getContentResolver().query(android.provider.ContactsContract.Data.CONTENT_URI,
                    new String[] {"data1"}, "mimetype='vnd.android.cursor.item/phone_v2' AND raw_contact_id=?",
                    new String[] {raw.getString(0)}, "data1");
            StringBuilder row = new StringBuilder();
            while (phones.moveToNext()) {
                row.append(row.length() == 0 ? "" : ";").append(phones.getString(0));
            }
            phones.close();
            numbers.add(row.toString());
        }
        raw.close();
        return numbers;
    }

    /**
     * "Remove duplicates" from the more-settings page: "Merge" deletes the copy of a contact, then
     * lists the contacts of one name whose numbers differ; "Merge" again joins those checked.
     */
    @Test
    public void removeDuplicatesDeletesACopyAndListsTheContactsThatItMerges() throws Exception {
        addContact("Ann", "10086");
        addContact("Ann", "10086");
        addContact("Bob", "13800000002");
        addContact("Bob", "13800000003");
        Activity more = open(ContactsPreferenceActivity.class, tap(settingsFromTheDock(), "More"));
        RemoveDuplicateActivity screen = open(RemoveDuplicateActivity.class, tap(more, "Merge duplicate contacts"));
        shadowOf(app).clearStartedServices();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_merge));
        assertEquals("delete", Host.startServices(app).get(0).getAction());
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[10086]", numbersOf("Ann").toString());
        // One group, Bob's, both numbers shown and checked to be merged.
        assertEquals(1, list.getAdapter().getCount());
        List<String> shown = com.android.contacts.activities.ContactDetailActivityTest.shownTexts(list.getChildAt(0));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Bob", "13800000002", "13800000003")));
        assertTrue(((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.button_merge)).isChecked());

        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_merge));
        assertEquals("merge", Host.startServices(app).get(0).getAction());
        for (int i = 0; i < 300 && (numbersOf("Bob").size() > 1 || screen.findViewById(android.R.id.empty).getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[13800000002;13800000003]", numbersOf("Bob").toString());
        // The list of the merged ones is gone; the screen says that no duplicates are left.
        assertTrue(screen.findViewById(android.R.id.empty).isShown());
        assertEquals("No duplicate contacts", ((TextView) screen.findViewById(android.R.id.empty)).getText().toString());
    }

    /**
     * The settings show, beside the rows above, "Show caller card": off, a ring from a number of the
     * yellow pages shows no card; on again, it shows. And "Call recording": with "Record calls
     * automatically" on, an answered call is recorded.
     */
    @Test
    public void theSettingsTurnTheCallerCardOffAndOnAndRecordCalls() throws Exception {
        StubServer server = PhoneServiceTest.yellowPages(app, data.getRoot());
        try {
            Activity settings = settingsFromTheDock();
            assertTrue(titles(settings).toString(), titles(settings).containsAll(Arrays.asList("Display", "More",
                    "Name initials as photos", "Simple mode", "Caller information", "Import and export",
                    "Show where numbers are from", "Show caller card", "Call recording")));
            for (boolean shown : new boolean[] {false, true}) {
                tap(settings, "Show caller card");
                app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                        .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "12306"));
                for (int i = 0; i < 250 && PhoneServiceTest.card(app) == null; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                assertEquals(shown, PhoneServiceTest.card(app) != null);
                app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
                shadowOf(Looper.getMainLooper()).idle();
            }

            Activity record = open(CallRecordSetting.class, tap(settings, "Call recording"));
            tap(record, "Record calls automatically");
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_OFFHOOK));
            shadowOf(Looper.getMainLooper()).idle();
            List<Notification> shown = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("Recording the call", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setProperty("yellowpage.server.host", "127.0.0.1:9");
            server.stop();
        }
    }

    @Test
    public void theUnsynchronizedReminderShowsItsCount() {
        Notification notification = CheckUnsynchronizedServices.buildNotification(app, "3 contacts", 3);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        open(RemindDialogActivity.class, intent);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The row of that title on the page, as the list shows it. */
    private static View row(Activity activity, String title) {
        ListView list = page(activity);
        return list.getAdapter().getView(titles(activity).indexOf(title), null, list);
    }

    /**
     * "IP call" from the settings, with one SIM and no area code yet: ticking it opens the area-code
     * editor, whose code is stored and turns auto IP on; with the code set, ticking it ticks at once.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen, which shows all the rows
    public void ipCallAsksForTheAreaCodeFirstThenTicksAtOnce() {
        MiuiAutoIpSetting ipCall = open(MiuiAutoIpSetting.class, tap(settingsFromTheDock(), "IP call"));
        assertTrue(titles(ipCall).toString(), titles(ipCall).contains("IP prefix"));
        tap(ipCall, "IP call");
        android.app.AlertDialog editor = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(editor != null && editor.isShowing());
        assertEquals("Current area code", shadowOf(editor).getTitle().toString());
        ((android.widget.EditText) editor.findViewById(android.R.id.edit)).setText("010");
        editor.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("010", android.provider.Settings.System.getString(app.getContentResolver(), "current_areacode"));
        assertEquals(1, android.provider.Settings.System.getInt(app.getContentResolver(), "button_autoip", 0));
        assertTrue(((android.widget.Checkable) row(ipCall, "IP call").findViewById(android.R.id.checkbox)).isChecked());
        assertEquals("Current area code: 010", ((TextView) row(ipCall, "Current area code").findViewById(android.R.id.summary)).getText().toString());

        tap(ipCall, "IP call");
        assertEquals(0, android.provider.Settings.System.getInt(app.getContentResolver(), "button_autoip", 0));
        tap(ipCall, "IP call");
        assertEquals(editor, ShadowDialog.getLatestDialog());
        assertEquals(1, android.provider.Settings.System.getInt(app.getContentResolver(), "button_autoip", 0));
        assertTrue(((android.widget.Checkable) row(ipCall, "IP call").findViewById(android.R.id.checkbox)).isChecked());
    }

    /**
     * Cancel in the area-code editor that ticking "IP call" opens, with no code stored, unticks
     * "IP call" and leaves auto IP off; ticking it again asks for the code again.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cancellingTheAreaCodeEditorUnticksIpCall() {
        MiuiAutoIpSetting ipCall = open(MiuiAutoIpSetting.class, tap(settingsFromTheDock(), "IP call"));
        tap(ipCall, "IP call");
        android.app.AlertDialog editor = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        editor.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isShowing());
        assertFalse(((android.widget.Checkable) row(ipCall, "IP call").findViewById(android.R.id.checkbox)).isChecked());
        assertEquals(0, android.provider.Settings.System.getInt(app.getContentResolver(), "button_autoip", 0));

        tap(ipCall, "IP call");
        android.app.AlertDialog again = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != editor && again.isShowing());
        ((android.widget.EditText) again.findViewById(android.R.id.edit)).setText("021");
        again.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("021", android.provider.Settings.System.getString(app.getContentResolver(), "current_areacode"));
        assertEquals(1, android.provider.Settings.System.getInt(app.getContentResolver(), "button_autoip", 0));
    }

    /** With "IP call" off, a code saved in "Current area code" is stored and leaves auto IP off. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void savingAnAreaCodeLeavesIpCallOff() {
        MiuiAutoIpSetting ipCall = open(MiuiAutoIpSetting.class, tap(settingsFromTheDock(), "IP call"));
        tap(ipCall, "Current area code");
        android.app.AlertDialog editor = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) editor.findViewById(android.R.id.edit)).setText("010");
        editor.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("010", android.provider.Settings.System.getString(app.getContentResolver(), "current_areacode"));
        assertEquals(0, android.provider.Settings.System.getInt(app.getContentResolver(), "button_autoip", 0));
        assertFalse(((android.widget.Checkable) row(ipCall, "IP call").findViewById(android.R.id.checkbox)).isChecked());
    }

    @Test
    public void autoIpCallRecordingAndMigrationScreensOpen() {
        MiuiAutoIpSetting autoIp = open(MiuiAutoIpSetting.class, new Intent(app, MiuiAutoIpSetting.class));
        assertNotNull(autoIp.findPreference("button_autoip"));

        CallRecordSetting record = open(CallRecordSetting.class, new Intent(app, CallRecordSetting.class));
        Preference whiteList = find(((PreferenceActivity) record).getPreferenceScreen(), AutoRecordWhiteListSetting.class);
        assertNotNull(whiteList);
        open(AutoRecordWhiteListSetting.class, whiteList.getIntent());

        open(MigrateContactsToXiaomiAccountActivity.class, new Intent(app, MigrateContactsToXiaomiAccountActivity.class));
    }

    /** The migration screen turned shows its one account dialog, not a second one over it. */
    @Test
    public void theMigrationScreenTurnedShowsOneAccountDialog() {
        org.robolectric.android.controller.ActivityController<MigrateContactsToXiaomiAccountActivity> screen = Robolectric.buildActivity(
                MigrateContactsToXiaomiAccountActivity.class, new Intent(app, MigrateContactsToXiaomiAccountActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int showing = 0;
        for (android.app.Fragment fragment : screen.get().getFragmentManager().getFragments()) {
            if (fragment instanceof android.app.DialogFragment && ((android.app.DialogFragment) fragment).getDialog() != null) {
                showing += ((android.app.DialogFragment) fragment).getDialog().isShowing() ? 1 : 0;
            }
        }
        assertFalse(screen.get().isFinishing());
        assertEquals(1, showing);
    }

    /** Call recording, its white list, IP call and its exceptions, each reached by its row, name themselves on their bar, not the app. */
    @Test
    public void theCallRecordingAndIpCallScreensAreTitledByTheirRows() {
        Activity settings = settingsFromTheDock();
        Activity record = open(CallRecordSetting.class, tap(settings, "Call recording"));
        Activity whiteList = open(AutoRecordWhiteListSetting.class, tap(record, "Numbers on the white list"));
        Activity autoIp = open(MiuiAutoIpSetting.class, tap(settings, "IP call"));
        Activity exceptions = open(MiuiAutoIpExceptionSetting.class, tap(autoIp, "Numbers without IP prefix"));
        assertEquals(Arrays.asList("Call recording", "Numbers on the white list", "IP call", "Numbers without IP prefix"),
                Arrays.asList(record.getTitle().toString(), whiteList.getTitle().toString(), autoIp.getTitle().toString(), exceptions.getTitle().toString()));
    }
}
