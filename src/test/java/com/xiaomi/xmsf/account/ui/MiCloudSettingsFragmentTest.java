package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The MiCloud entry with an activated account: the settings list, its sync switch and bar, its Sina Weibo entry and the account's removal. */
@RunWith(RobolectricTestRunner.class)
public class MiCloudSettingsFragmentTest {
    private static stubserver.StubServer server;

    @org.junit.BeforeClass
    public static void startServer() throws Exception {
        java.io.File data = java.nio.file.Files.createTempDirectory("micloudsettings").toFile();
        new java.io.File(data, "micloud").mkdirs();
        java.nio.file.Files.writeString(new java.io.File(data, "micloud/users.txt").toPath(), "20005\tsettings@example.com\tsecret\t\n");
        server = stubserver.StubServer.start(0, data);
    }

    @org.junit.AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The MiCloud entry as the launcher starts it, with an activated account: the router hands on to its settings. */
    private static MiCloudSettingsActivity open(Account activated) {
        return screen(activated).get();
    }

    private static org.robolectric.android.controller.ActivityController<MiCloudSettingsActivity> screen(Account activated) {
        Bundle data = new Bundle();
        data.putString("extra_account_activated", "true");
        AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(activated, null, data);
        MiCloudEntryRouterActivity router = Robolectric.buildActivity(MiCloudEntryRouterActivity.class).setup().get();
        org.robolectric.android.controller.ActivityController<MiCloudSettingsActivity> screen =
                Robolectric.buildActivity(MiCloudSettingsActivity.class, shadowOf(router).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** With master sync on as a device starts, the settings list the master and Wi-Fi-only switches, the contacts, call-log and SMS switches and no "sync disabled" bar. */
    @Test
    public void settingsListTheContactsCallLogAndSmsSwitches() {
        MiCloudSettingsActivity activity = open(new Account("12345", "com.xiaomi"));
        java.util.List<String> shown = com.miui.cloudservice.contacts.SyncSettingsScreensTest.shownTexts(activity);
        MiCloudSettingsFragment fragment = (MiCloudSettingsFragment) activity.getFragmentManager().findFragmentByTag("activated");
        for (String label : new String[] {"Sync automatically", "Sync over Wi-Fi only", "Contacts", "Call log",
                fragment.findPreference("com.xiaomi.mms.providers.SmsProvider").getTitle().toString()}) {
            assertEquals(shown.toString(), true, shown.stream().anyMatch(text -> text.equals(label)));
        }
        assertEquals(false, shown.contains(activity.getString(com.miui.selterix.R.string.enable_sync_dspt)));
    }

    /**
     * The settings stay open once shown, after a pause and resume and with a second account added (a device's account
     * manager hands out new Account objects); the contacts' row still leads to their sync switch, which turns it on and off.
     */
    @Test
    public void settingsStayOpenAfterResumesAndASecondAccount() throws Exception {
        Account account = new Account("12345", "com.xiaomi");
        org.robolectric.android.controller.ActivityController<MiCloudSettingsActivity> screen = screen(account);
        MiCloudSettingsActivity activity = screen.get();
        assertEquals(false, activity.isFinishing());
        screen.pause().resume();
        assertEquals(false, activity.isFinishing());
        AccountManager.get(activity).addAccountExplicitly(new Account("67890", "com.xiaomi"), null, null);
        screen.pause().resume();
        assertEquals(false, activity.isFinishing());
        tap(activity, "com.selterix.contacts");   // the contacts' row opens their sync screen, with its switch
        android.preference.PreferenceActivity contacts = Robolectric.buildActivity(com.miui.cloudservice.contacts.ContactCloudSettings.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        for (boolean on : new boolean[] {true, false}) {
            com.miui.cloudservice.contacts.SyncSettingsScreensTest.tap(contacts, activity.getString(com.miui.selterix.R.string.pref_title_sync_contacts));
            waitFor(() -> android.content.ContentResolver.getSyncAutomatically(account, "com.selterix.contacts") == on);
        }
    }

    /** Each sync row reads its title on one line beside its state, both clear of the screen's edges; the SMS row has the provider's name. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void syncRowsReadOnOneLineClearOfTheEdgesAndTheSmsRowHasItsName() {
        MiCloudSettingsActivity activity = open(new Account("12345", "com.xiaomi"));
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        java.util.List<String> titles = new java.util.ArrayList<>();
        collectRows(root, titles);
        String sms = activity.getString(com.miui.selterix.R.string.sync_sms_provider_label);
        assertEquals(titles.toString(), true, titles.contains("Contacts") && titles.contains(sms));
    }

    /** The titles of the rows that show a sync state, each asserted to read on one line, it and its state 8dp or more from the edges. */
    private static void collectRows(android.view.View view, java.util.List<String> titles) {
        if (view.getId() == com.miui.selterix.R.id.sync_state) {
            android.view.View row = view;
            while (row.findViewById(android.R.id.title) == null) {
                row = (android.view.View) row.getParent();
            }
            android.widget.TextView title = row.findViewById(android.R.id.title);
            assertEquals(title.getText().toString(), 1, title.getLineCount());
            int[] titleAt = new int[2];
            int[] stateAt = new int[2];
            title.getLocationInWindow(titleAt);
            view.getLocationInWindow(stateAt);
            assertEquals(title.getText() + " at " + titleAt[0], true, titleAt[0] >= 16);
            assertEquals(title.getText() + "'s state ends at " + (stateAt[0] + view.getWidth()), true, stateAt[0] + view.getWidth() <= row.getWidth() - 16);
            titles.add(title.getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectRows(((android.view.ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    /** The account's name in the title, which opens the user's details, reads on its button's background. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void titleNameReadsOnItsBackground() {
        MiCloudSettingsActivity activity = open(new Account("12345", "com.xiaomi"));
        android.widget.TextView name = activity.findViewById(com.miui.selterix.R.id.user_id);
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        name.getBackground().setBounds(0, 0, 4, 4);
        name.getBackground().draw(new android.graphics.Canvas(shot));
        double text = android.graphics.Color.luminance(name.getCurrentTextColor()) + 0.05;
        double background = android.graphics.Color.luminance(shot.getPixel(2, 2)) + 0.05;
        assertEquals(Integer.toHexString(name.getCurrentTextColor()) + " on " + Integer.toHexString(shot.getPixel(2, 2)),
                true, Math.max(text, background) / Math.min(text, background) >= 4.5);
    }

    /** The account's avatar (the default one, as no picture is stored) shows through its round frame. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theAvatarShowsThroughItsFrame() throws Exception {
        MiCloudSettingsActivity activity = open(new Account("12345", "com.xiaomi"));
        for (int i = 0; i < 200 && !(activity.avatarView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) activity.avatarView.getDrawable()).getBitmap();
        android.graphics.Bitmap avatar = android.graphics.BitmapFactory.decodeResource(activity.getResources(),
                com.miui.selterix.R.drawable.default_avatar_in_settings);
        assertEquals(Integer.toHexString(avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2)),
                Integer.toHexString(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
    }

    /** With master sync off, the top bar says so and its button turns it on; the bottom button deletes the account. */
    @Test
    public void syncOffBarAndDeleteButtonHaveTheirWords() {
        android.content.ContentResolver.setMasterSyncAutomatically(false);
        MiCloudSettingsActivity activity = open(new Account("12345", "com.xiaomi"));
        java.util.List<String> shown = com.miui.cloudservice.contacts.SyncSettingsScreensTest.shownTexts(activity);
        assertEquals(shown.toString(), true, shown.contains(activity.getString(com.miui.selterix.R.string.enable_sync_dspt)));
        assertEquals(shown.toString(), true, shown.contains(activity.getString(com.miui.selterix.R.string.enable_sync)));
        assertEquals(shown.toString(), true, shown.contains(activity.getString(com.miui.selterix.R.string.micloud_delete_account)));
        activity.findViewById(com.miui.selterix.R.id.warn_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, android.content.ContentResolver.getMasterSyncAutomatically());
    }

    /** "Sync automatically" turned off, a contact added, then turned on again: the switch reads checked and the contact reaches the cloud. */
    @Test
    public void syncSwitchTurnsSyncBackOnAndTheContactReachesTheCloud() throws Exception {
        MiCloudSettingsActivity activity = signedInSettings(true);
        tap(activity, "sync_enable");
        assertEquals(false, android.content.ContentResolver.getMasterSyncAutomatically());
        long contact = addContact("Ann Cloud");
        tap(activity, "sync_enable");
        assertSyncedWithSwitchOn(activity, contact);
    }

    /** With sync off, a contact added, the bar's "Enable sync": the switch reads checked and the contact reaches the cloud. */
    @Test
    public void enableSyncBarSyncsTheContactAndChecksTheSwitch() throws Exception {
        MiCloudSettingsActivity activity = signedInSettings(false);
        long contact = addContact("Bob Cloud");
        activity.findViewById(com.miui.selterix.R.id.warn_btn).performClick();
        assertSyncedWithSwitchOn(activity, contact);
    }

    /**
     * Contacts' row turned off (master sync on), a contact added: 28 days on the sub reminder comes,
     * and its "Enable all" turns the row on and the contact reaches the cloud.
     */
    @Test
    public void contactsRowOffIsRemindedAndEnableAllSyncsTheContact() throws Exception {
        MiCloudSettingsActivity activity = signedInSettings(true);
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ServiceController<com.xiaomi.xmsf.account.AlertSyncService> service =
                Robolectric.buildService(com.xiaomi.xmsf.account.AlertSyncService.class).create();   // as the boot starts it
        tap(activity, "com.selterix.contacts");   // the row opens the contacts' sync screen, with its switch
        com.miui.cloudservice.contacts.SyncSettingsScreensTest.tap(Robolectric.buildActivity(com.miui.cloudservice.contacts.ContactCloudSettings.class,
                shadowOf(activity).getNextStartedActivity()).setup().get(), app.getString(com.miui.selterix.R.string.pref_title_sync_contacts));
        assertEquals(false, android.content.ContentResolver.getSyncAutomatically(account(), "com.selterix.contacts"));
        long contact = addContact("Cid Cloud");
        // 28 days on: the reminder's alarm fires with its stored times as far back (the host's clock is the machine's)
        for (String time : new String[] {"pref_sub_turn_off_time", "pref_sub_alert_time"}) {
            com.xiaomi.xmsf.account.cloud.PrefsHelper.saveLong(app, time, com.xiaomi.xmsf.account.cloud.PrefsHelper.getLong(app, time, 0) - 2419200000L);
        }
        Intent alarm = shadowOf(shadowOf(app.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.xiaomi.xmsf.action.SUB_ALARM_REMINDER", alarm.getAction());
        service.withIntent(alarm).startCommand(0, 1);
        android.app.NotificationManager notifications = app.getSystemService(android.app.NotificationManager.class);
        waitFor(() -> shadowOf(notifications).getNotification(201) != null);
        Intent open = shadowOf(shadowOf(notifications).getNotification(201).contentIntent).getSavedIntent();
        Robolectric.buildActivity(MiCloudAlertSyncActivity.class, open).setup();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertSyncedWithSwitchOn(activity, contact);
        service.destroy();
    }

    /** The MiCloud settings of a user signed in at the stub server with the cloud sync on, no sync running, master sync as given. */
    private static MiCloudSettingsActivity signedInSettings(boolean masterSync) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // one adapter lives for the process: this test's process starts without one
        org.robolectric.util.ReflectionHelpers.setStaticField(com.miui.cloudservice.contacts.ContactsSyncService.class, "syncAdapter", null);
        Intent login = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_LOGIN").setPackage(app.getPackageName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((android.widget.EditText) activity.findViewById(com.miui.selterix.R.id.et_account_name)).setText("settings@example.com");
        ((android.widget.EditText) activity.findViewById(com.miui.selterix.R.id.et_account_password)).setText("secret");
        activity.findViewById(com.miui.selterix.R.id.btn_login).performClick();
        // the sign-in's sync step: "next" turns the cloud sync on
        waitFor(() -> activity.findViewById(com.miui.selterix.R.id.btn_next) != null);
        activity.findViewById(com.miui.selterix.R.id.btn_next).performClick();
        // the first contacts sync waits for the provider's status, whose arrival asks for another: both run out
        waitFor(() -> !android.content.ContentResolver.isSyncActive(account(), "com.selterix.contacts"));
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> !android.content.ContentResolver.isSyncActive(account(), "com.selterix.contacts"));
        android.content.ContentResolver.setMasterSyncAutomatically(masterSync);
        MiCloudEntryRouterActivity router = Robolectric.buildActivity(MiCloudEntryRouterActivity.class).setup().get();
        MiCloudSettingsActivity settings = Robolectric.buildActivity(MiCloudSettingsActivity.class,
                shadowOf(router).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static Account account() {
        return AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("com.xiaomi")[0];
    }

    /** A tap on the settings list's row of the preference. */
    private static void tap(MiCloudSettingsActivity activity, String key) {
        com.miui.cloudservice.contacts.SyncSettingsScreensTest.shownTexts(activity);
        MiCloudSettingsFragment fragment = (MiCloudSettingsFragment) activity.getFragmentManager().findFragmentByTag("activated");
        android.widget.ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A contact of the signed-in account; each test's has its own name, as the cloud keeps the last test's. */
    private static long addContact(String displayName) {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues raw = new android.content.ContentValues();
        raw.put(android.provider.ContactsContract.RawContacts.ACCOUNT_NAME, account().name);
        raw.put(android.provider.ContactsContract.RawContacts.ACCOUNT_TYPE, account().type);
        long id = android.content.ContentUris.parseId(resolver.insert(android.provider.ContactsContract.RawContacts.CONTENT_URI, raw));
        android.content.ContentValues name = new android.content.ContentValues();
        name.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, id);
        name.put(android.provider.ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(android.provider.ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName);
        resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, name);
        return id;
    }

    /** The contact gets the cloud's id (the stub server took it) and "Sync automatically" reads checked. */
    private static void assertSyncedWithSwitchOn(MiCloudSettingsActivity activity, long contact) throws Exception {
        android.net.Uri uri = android.content.ContentUris.withAppendedId(android.provider.ContactsContract.RawContacts.CONTENT_URI, contact);
        waitFor(() -> {
            try (android.database.Cursor c = activity.getContentResolver().query(uri,
                    new String[] {android.provider.ContactsContract.RawContacts.SOURCE_ID}, null, null, null)) {
                return c.moveToFirst() && c.getString(0) != null;
            }
        });
        MiCloudSettingsFragment fragment = (MiCloudSettingsFragment) activity.getFragmentManager().findFragmentByTag("activated");
        assertEquals(true, ((miui.widget.SyncStatePreference) fragment.findPreference("sync_enable")).isChecked());
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, condition.call());
    }

    /**
     * Signed in with the cloud sync on: "Contacts to show" lists the account, the editor offers it for new
     * contacts, and two contacts added there, one renamed and one deleted reach the cloud with no sync asked for.
     */
    @Test
    public void contactsOfTheEditorGoToTheSignedInAccountAndFollowTheirChangesToTheCloud() throws Exception {
        signedInSettings(true);
        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity filter = Robolectric.buildActivity(com.android.contacts.list.AccountFilterActivity.class).setup().get();
        waitFor(() -> com.miui.cloudservice.contacts.SyncSettingsScreensTest.shownTexts(filter).contains(account().name));
        for (String name : new String[] {"Ann Lee", "Dan Moe"}) {
            com.android.contacts.activities.ContactEditorActivity editor = Robolectric.buildActivity(com.android.contacts.activities.ContactEditorActivity.class,
                    new Intent(Intent.ACTION_INSERT, miui.provider.ContactsUris.CONTENT_URI)).setup().get();
            org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
            if (ask != null) {   // the first one asks for the account of new contacts: the user picks the signed-in one
                android.app.Activity picker = Robolectric.buildActivity(com.android.contacts.activities.ContactEditorAccountsChangedActivity.class, ask.intent).setup().get();
                android.widget.ListView accounts = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
                for (int i = 0; i < accounts.getCount(); i++) {
                    if (account().name.equals(((com.android.contacts.model.AccountWithDataSet) accounts.getItemAtPosition(i)).name)) {
                        accounts.performItemClick(null, i, i);
                    }
                }
                shadowOf(editor).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            }
            com.android.contacts.activities.ContactEditorActivityTest.field(editor, "vnd.android.cursor.item/name").setText(name);
            save(editor);
        }
        waitFor(() -> "true 0 true 0".equals(uploaded("Ann Lee") + " " + uploaded("Dan Moe")));
        android.app.Activity detail = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.android.contacts.ContactsUtils.editContact(detail, contact("Ann Lee"));
        com.android.contacts.activities.ContactEditorActivity editor = Robolectric.buildActivity(com.android.contacts.activities.ContactEditorActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> com.android.contacts.activities.ContactEditorActivityTest.field(editor, "vnd.android.cursor.item/name") != null);
        com.android.contacts.activities.ContactEditorActivityTest.field(editor, "vnd.android.cursor.item/name").setText("Ann Cole");
        save(editor);
        com.android.contacts.interactions.ContactInteractionUtils.start(detail, contact("Dan Moe"), false);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "true 0 null".equals(uploaded("Ann Cole") + " " + uploaded("Dan Moe")));

        // what the cloud holds: pulled onto a device whose contacts and sync state are cleared
        android.content.ContentResolver resolver = app.getContentResolver();
        resolver.delete(android.provider.ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(android.provider.ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
        resolver.delete(android.provider.ContactsContract.SyncState.CONTENT_URI, null, null);
        android.content.ContentResolver.requestSync(account(), "com.selterix.contacts", new Bundle());
        waitFor(() -> "true 0 null null".equals(uploaded("Ann Cole") + " " + uploaded("Dan Moe") + " " + uploaded("Ann Lee")));
    }

    /**
     * Signed in with the cloud sync on, vCard files of two and of three cards imported from the import page into
     * the signed-in account: each card is one whole contact, on the phone and in the cloud.
     */
    @Test
    public void importedCardsReachTheCloudOnceAndWhole() throws Exception {
        signedInSettings(true);
        String card = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:;%1$s;;;\r\nFN:%1$s\r\nTEL;TYPE=CELL:%2$s\r\nORG:Acme\r\nEND:VCARD\r\n";
        java.io.File storage = android.os.Environment.getExternalStorageDirectory();
        java.nio.file.Files.writeString(new java.io.File(storage, "two.vcf").toPath(), String.format(card, "王芳", "10086")
                + String.format(card, "Kim Park", "10087"));
        java.nio.file.Files.writeString(new java.io.File(storage, "three.vcf").toPath(), String.format(card, "Eve Ng", "10088")
                + String.format(card, "Fay Ng", "10089") + String.format(card, "Gus Ng", "10090"));
        com.android.contacts.activities.PeopleActivity people = com.android.contacts.activities.PeopleActivityTest.fromDock("PeopleActivity");
        shadowOf(people).clickMenuItem(com.miui.selterix.R.id.menu_import_export);
        com.android.contacts.preference.ContactsSettingsScreensTest.tap(com.android.contacts.activities.PeopleActivityTest.next(
                com.android.contacts.preference.ImportAndExportActivity.class), "Import from storage");
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView accounts = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < accounts.getCount(); i++) {
            if (account().name.equals(((com.android.contacts.model.AccountWithDataSet) accounts.getItemAtPosition(i)).name)) {
                accounts.performItemClick(null, i, i);
            }
        }
        waitFor(() -> "Imported 5 contacts".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        String[] names = {"王芳", "Kim Park", "Eve Ng", "Fay Ng", "Gus Ng"};
        String imported = "[Eve Ng Acme 10088, Fay Ng Acme 10089, Gus Ng Acme 10090, Kim Park Acme 10087, 王芳 Acme 10086]";
        waitFor(() -> imported.equals(cards(names).toString()) && "true 0 true 0".equals(uploaded("王芳") + " " + uploaded("Gus Ng"))
                && !android.content.ContentResolver.isSyncActive(account(), "com.selterix.contacts"));
        // what the cloud holds: pulled onto a device whose contacts and sync state are cleared
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.delete(android.provider.ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(android.provider.ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
        resolver.delete(android.provider.ContactsContract.SyncState.CONTENT_URI, null, null);
        android.content.ContentResolver.requestSync(account(), "com.selterix.contacts", new Bundle());
        waitFor(() -> cards(names).size() >= 5 && !android.content.ContentResolver.isSyncActive(account(), "com.selterix.contacts"));
        assertEquals(imported, cards(names).toString());
    }

    /**
     * Signed in with the cloud sync on, contacts put in the account's groups Family and Work are in them again once
     * pulled onto a phone whose contacts are cleared; a membership added and one removed later follow.
     */
    @Test
    public void groupMembershipsComeBackOntoAClearedPhone() throws Exception {
        signedInSettings(true);
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        java.util.Map<String, Long> groups = new java.util.HashMap<>();
        for (String title : new String[] {"Family", "Work"}) {
            android.content.ContentValues group = new android.content.ContentValues();
            group.put("account_name", account().name);
            group.put("account_type", account().type);
            group.put("title", title);
            groups.put(title, android.content.ContentUris.parseId(resolver.insert(android.provider.ContactsContract.Groups.CONTENT_URI, group)));
        }
        long bob = addContact("Bob Cole");
        long eve = addContact("Eve Ray");
        com.android.contacts.ContactLoaderTest.addRow(bob, "vnd.android.cursor.item/group_membership", String.valueOf(groups.get("Family")));
        com.android.contacts.ContactLoaderTest.addRow(bob, "vnd.android.cursor.item/group_membership", String.valueOf(groups.get("Work")));
        com.android.contacts.ContactLoaderTest.addRow(eve, "vnd.android.cursor.item/group_membership", String.valueOf(groups.get("Work")));
        assertEquals("{Family=1, Work=2}", membersInTheCloud());
        // later: Eve joins Family (its restored row), Bob leaves Work
        java.util.Map<String, Long> restored = groupIds();
        com.android.contacts.ContactLoaderTest.addRow(raw("Eve Ray"), "vnd.android.cursor.item/group_membership", String.valueOf(restored.get("Family")));
        resolver.delete(android.provider.ContactsContract.Data.CONTENT_URI, "raw_contact_id=? AND data1=? AND mimetype=?", new String[] {
                String.valueOf(raw("Bob Cole")), String.valueOf(restored.get("Work")), "vnd.android.cursor.item/group_membership"});
        assertEquals("{Family=2, Work=1}", membersInTheCloud());
    }

    /** Once Bob and Eve are uploaded, what the cloud holds pulled onto a phone whose contacts are cleared: each group's member count. */
    private static String membersInTheCloud() throws Exception {
        waitFor(() -> "true 0 true 0".equals(uploaded("Bob Cole") + " " + uploaded("Eve Ray"))
                && !android.content.ContentResolver.isSyncActive(account(), "com.selterix.contacts"));
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (android.net.Uri uri : new android.net.Uri[] {android.provider.ContactsContract.RawContacts.CONTENT_URI,
                android.provider.ContactsContract.Groups.CONTENT_URI}) {
            resolver.delete(uri.buildUpon().appendQueryParameter(android.provider.ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
        }
        resolver.delete(android.provider.ContactsContract.SyncState.CONTENT_URI, null, null);
        android.content.ContentResolver.requestSync(account(), "com.selterix.contacts", new Bundle());
        waitFor(() -> "true 0 true 0".equals(uploaded("Bob Cole") + " " + uploaded("Eve Ray")) && groupIds().size() == 2
                && !android.content.ContentResolver.isSyncActive(account(), "com.selterix.contacts"));
        java.util.Map<String, Integer> counts = new java.util.TreeMap<>();
        try (android.database.Cursor c = resolver.query(android.provider.ContactsContract.Groups.CONTENT_SUMMARY_URI,
                new String[] {"title", "summ_count"}, "deleted=0", null, null)) {
            while (c.moveToNext()) {
                counts.put(c.getString(0), c.getInt(1));
            }
        }
        return counts.toString();
    }

    private static java.util.Map<String, Long> groupIds() {
        java.util.Map<String, Long> ids = new java.util.HashMap<>();
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.provider.ContactsContract.Groups.CONTENT_URI, new String[] {"title", "_id"}, "deleted=0", null, null)) {
            while (c.moveToNext()) {
                ids.put(c.getString(0), c.getLong(1));
            }
        }
        return ids;
    }

    private static long raw(String name) {
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.ContactsContract.RawContacts.CONTENT_URI,
                new String[] {"_id"}, "display_name=?", new String[] {name}, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** The signed-in account's contacts of these names, each as its name, companies and numbers. */
    private static java.util.List<String> cards(String... names) {
        java.util.Map<Long, String> cards = new java.util.TreeMap<>();
        String[] args = new String[names.length + 1];
        args[0] = account().name;
        System.arraycopy(names, 0, args, 1, names.length);
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.ContactsContract.Data.CONTENT_URI,
                new String[] {"raw_contact_id", "data1"}, "account_name=? AND display_name IN (" + String.join(",", java.util.Collections.nCopies(names.length, "?"))
                + ") AND mimetype IN ('vnd.android.cursor.item/name', 'vnd.android.cursor.item/phone_v2', 'vnd.android.cursor.item/organization')",
                args, "mimetype")) {
            while (c.moveToNext()) {
                cards.merge(c.getLong(0), c.getString(1), (a, b) -> a + " " + b);
            }
        }
        java.util.List<String> list = new java.util.ArrayList<>(cards.values());
        java.util.Collections.sort(list);
        return list;
    }

    /** Done pressed in the editor, its save run; the editor closes. */
    private static void save(android.app.Activity editor) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        editor.findViewById(com.miui.selterix.R.id.done).performClick();
        Robolectric.buildService(com.android.contacts.ContactSaveService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(editor::isFinishing);
    }

    /** The signed-in account's contact of that name: whether it has the cloud's id, and its dirty flag ("null" for none). */
    private static String uploaded(String name) {
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.ContactsContract.RawContacts.CONTENT_URI,
                new String[] {"sourceid", "dirty"}, "display_name=? AND account_name=?", new String[] {name, account().name}, null)) {
            return c.moveToFirst() ? (c.getString(0) != null) + " " + c.getInt(1) : "null";
        }
    }

    private static android.net.Uri contact(String name) {
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.ContactsContract.RawContacts.CONTENT_URI,
                new String[] {"contact_id"}, "display_name=?", new String[] {name}, null)) {
            c.moveToFirst();
            return android.content.ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, c.getLong(0));
        }
    }

    @Test
    public void weiboEntryBindsWithoutAKeptTokenAndOpensTheAccountWithOne() {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("12345", "com.xiaomi");
        MiCloudSettingsActivity activity = open(account);
        MiCloudSettingsFragment fragment = (MiCloudSettingsFragment) activity.getFragmentManager().findFragmentByTag("activated");

        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference("pref_sina_weibo"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SnsAddAccountActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(account, intent.getParcelableExtra("extra_account"));
        assertEquals("Sina Weibo", Robolectric.buildActivity(SnsAddAccountActivity.class, intent).setup().get().getTitle().toString());

        AccountManager.get(app).setUserData(account, "extra_sina_weibo_access_token", "token");
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference("pref_sina_weibo"));
        assertEquals(SnsAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findDeviceDoneOpensTheSuccessScreenAndTheTitleTheUserDetails() {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("12345", "com.xiaomi");
        MiCloudSettingsActivity activity = open(account);

        // as MiCloudTaskService reports the find-device switch: an error is shown, a switch turned on opens its screen
        Intent done = new Intent("com.xiaomi.xmsf.action.ENABLE_FIND_DEVICE_COMPLETED").setPackage(app.getPackageName())
                .putExtra("result", true).putExtra("extra_find_device_enabled", true);
        app.sendBroadcast(new Intent(done).putExtra("extra_error", "No network"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No network", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        app.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindDeviceSuccessActivity.class.getName(), success.getComponent().getClassName());
        FindDeviceSuccessActivity successScreen = Robolectric.buildActivity(FindDeviceSuccessActivity.class, success).setup().get();
        assertEquals(false, successScreen.isFinishing());
        assertEquals(true, ((android.widget.TextView) successScreen.findViewById(com.miui.selterix.R.id.info)).length() > 0);
        assertEquals("Find device", successScreen.getActionBar().getTitle().toString());

        activity.mTitleView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailInfoActivity.class.getName(), details.getComponent().getClassName());
        UserDetailInfoActivity detailScreen = Robolectric.buildActivity(UserDetailInfoActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, detailScreen.getFragmentManager().findFragmentById(android.R.id.content) instanceof UserDetailInfoFragment);
    }

    /** The settings list Find device, checked as the account keeps it on; turning it off asks the identity check first. */
    @Test
    public void findDeviceReadsOnAndTurningItOffAsksTheIdentityCheck() {
        Account account = new Account("12345", "com.xiaomi");
        Bundle data = new Bundle();
        data.putString("extra_account_activated", "true");
        data.putString("extra_find_device_enabled", "true");
        AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(account, null, data);
        MiCloudSettingsActivity activity = open(account);
        java.util.List<String> shown = com.miui.cloudservice.contacts.SyncSettingsScreensTest.shownTexts(activity);
        assertEquals(shown.toString(), true, shown.contains(activity.getString(com.miui.selterix.R.string.find_device)));
        MiCloudSettingsFragment fragment = (MiCloudSettingsFragment) activity.getFragmentManager().findFragmentByTag("activated");
        assertEquals(true, ((miui.widget.SyncStatePreference) fragment.findPreference("pref_find_device")).isChecked());
        tap(activity, "pref_find_device");
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(true, check.getBooleanExtra("verify_only", false));
    }

    /** The account's details, their storage, and the delete confirmation after the identity check read their names in their bars. */
    @Test
    public void theAccountScreensReadTheirNamesInTheBar() {
        MiCloudSettingsActivity activity = open(new Account("12345", "com.xiaomi"));
        activity.mTitleView.performClick();
        UserDetailInfoActivity details = Robolectric.buildActivity(UserDetailInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Account", details.getActionBar().getTitle().toString());
        UserDetailInfoFragment info = (UserDetailInfoFragment) details.getFragmentManager().findFragmentById(android.R.id.content);
        info.onPreferenceTreeClick(info.getPreferenceScreen(), info.findPreference("pref_micloud_userspaceusage"));
        assertEquals("Storage used", Robolectric.buildActivity(MiCloudStatusActivity.class, shadowOf(details).getNextStartedActivity())
                .setup().get().getActionBar().getTitle().toString());
        MiCloudSettingsFragment fragment = (MiCloudSettingsFragment) activity.getFragmentManager().findFragmentByTag("activated");
        fragment.onActivityResult(2, android.app.Activity.RESULT_OK, null);   // the identity check before the delete passed
        assertEquals("Delete account", Robolectric.buildActivity(RemoveAccountAlertActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get().getActionBar().getTitle().toString());
    }

    @Test
    public void deleteAfterTheIdentityCheckRemovesTheAccountAndKeepsTheData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("12345", "com.xiaomi");
        MiCloudSettingsActivity activity = open(account);

        activity.findViewById(com.miui.selterix.R.id.btn_delete_account).performClick();
        Intent verify = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QuickLoginActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(true, verify.getBooleanExtra("verify_only", false));
        shadowOf(activity).receiveResult(verify, android.app.Activity.RESULT_OK, null);
        Intent alert = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RemoveAccountAlertActivity.class.getName(), alert.getComponent().getClassName());

        // The data stays on the phone: the choice goes back to the settings, which remove the account.
        RemoveAccountAlertActivity alertScreen = Robolectric.buildActivity(RemoveAccountAlertActivity.class, alert).setup().get();
        alertScreen.findViewById(com.miui.selterix.R.id.btn_keep_data).performClick();
        assertEquals(true, alertScreen.isFinishing());
        shadowOf(activity).receiveResult(alert, shadowOf(alertScreen).getResultCode(), shadowOf(alertScreen).getResultIntent());
        for (int i = 0; i < 200 && AccountManager.get(app).getAccountsByType("com.xiaomi").length > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.xiaomi").length);
        Boolean wipe = null;
        // a copy: the removal task broadcasts from its own thread
        for (Intent sent : new java.util.ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if ("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED".equals(sent.getAction())) {
                wipe = sent.getBundleExtra("extra_bundle").getBoolean("extra_wipe_data", true);
            }
        }
        assertEquals(Boolean.FALSE, wipe);
    }
}
