package com.miui.antispam.firewall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import miui.provider.QuietMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The firewall screens open from the intents the app sends, a keyword is added from its list's
 * dialog, and quiet mode is switched from its screen.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class AntiSpamScreensTest {
    @Test
    public void firewallOpensFromTheMessagingMenuIntent() {
        Intent intent = new Intent("android.intent.action.SET_FIREWALL").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        AntiSpamTab tab = Robolectric.buildActivity(AntiSpamTab.class, intent).setup().get();
        assertNotNull(tab.getFragmentManager().findFragmentByTag("GroupLogFragment"));
        org.junit.Assert.assertEquals("Spam filter", tab.getTitle().toString()); // its own title, not the app's name
        // Settings from its menu name their switches in words, not by their keys.
        org.robolectric.Shadows.shadowOf(tab).clickMenuItem(3);
        AntiSpamSettings settings = Robolectric.buildActivity(AntiSpamSettings.class,
                org.robolectric.Shadows.shadowOf(tab).getNextStartedActivity()).setup().get();
        android.preference.PreferenceScreen screen = ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(com.miui.selterix.R.id.fragment_container)).getPreferenceScreen();
        org.junit.Assert.assertEquals("Settings", settings.getTitle().toString());
        org.junit.Assert.assertEquals("Filter spam messages", screen.getPreference(0).getTitle().toString());
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            assertTrue(screen.getPreference(i).getTitle().toString(), !screen.getPreference(i).getTitle().toString().startsWith("Key "));
        }
    }

    @Test
    @org.robolectric.annotation.Config(application = com.miui.selterix.HostApplication.class) // the whole app, as it runs
    public void aKeywordTypedIntoTheAddDialogIsAdded() throws Exception {
        org.robolectric.android.controller.ActivityController<KeywordListActivity> screen = Robolectric.buildActivity(KeywordListActivity.class).setup();
        KeywordListActivity activity = screen.get();
        org.junit.Assert.assertEquals("the list screen shows no field of its own", 0, fields(activity.findViewById(android.R.id.content)));
        // The bar's Add button, once the keywords have loaded.
        await(activity, "Add").performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The field that the list reads is the one field that the dialog shows.
        ixtavex.android.widget.EditText input = dialog.findViewById(com.miui.selterix.R.id.edit_text);
        android.view.ViewGroup content = (android.view.ViewGroup) input.getParent();
        int fields = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            android.view.View view = content.getChildAt(i);
            fields += view instanceof android.widget.TextView && view.onCheckIsTextEditor() && view.getVisibility() == android.view.View.VISIBLE ? 1 : 0;
        }
        org.junit.Assert.assertEquals(1, fields);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(input.getWidth() + " of " + content.getWidth(), input.isShown() && input.getWidth() > content.getWidth() / 2);
        input.setText("loan");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertRows(activity, "loan", 1);
        add(activity, "prize");
        assertRows(activity, "prize", 1);

        // The same keyword typed again, the list's first row, is not stored twice: the list says it
        // is there, after the phone is turned (the loader hands on again the cursor that the list
        // has read) and back on the list after another screen.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        activity = screen.configurationChange().get();
        add(activity, "loan");
        assertRows(activity, "loan", 1);
        screen.pause().stop().restart().start().resume();
        add(activity, "loan");
        assertRows(activity, "loan", 1);
    }

    /** The text fields that view shows, itself and those within it. */
    private static int fields(android.view.View view) {
        int count = view.isShown() && view.onCheckIsTextEditor() ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            count += fields(((android.view.ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** The keyword typed into the list's add dialog, then OK; for one that is there, the list's toast. */
    private static void add(KeywordListActivity activity, String keyword) throws InterruptedException {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(0);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((ixtavex.android.widget.EditText) dialog.findViewById(com.miui.selterix.R.id.edit_text)).setText(keyword);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        String exists = activity.getString(com.miui.selterix.R.string.toast_keyword_exist, keyword);
        for (int i = 0; i < 20 && !exists.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** The rows stored for keyword, once the store's writer has had its time. */
    private static void assertRows(KeywordListActivity activity, String keyword, int expected) throws InterruptedException {
        int rows = 0;
        for (int i = 0; i < 20; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            try (android.database.Cursor c = activity.getContentResolver().query(miui.provider.FirewallKeywords.CONTENT_URI,
                    new String[] { "data" }, "data=?", new String[] { keyword }, null)) {
                rows = c.getCount();
            }
            Thread.sleep(50);
        }
        org.junit.Assert.assertEquals(keyword, expected, rows);
    }

    @Test
    public void theBlockedNotificationOpensOnTheBlockedLog() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.ContentValues call = new android.content.ContentValues();
        call.put("number", "13911112222");
        call.put("date", System.currentTimeMillis());
        call.put("type", 1);
        app.getContentResolver().insert(miui.provider.FirewallLog.CONTENT_URI, call);
        new AntiSpamReceiver().onReceive(app, new Intent("android.intent.action.FIREWALL_UPDATED"));
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Intent opened = org.robolectric.Shadows.shadowOf(org.robolectric.Shadows.shadowOf(manager).getNotification(798).contentIntent).getSavedIntent();
        AntiSpamTab tab = Robolectric.buildActivity(AntiSpamTab.class, opened).setup().get();
        android.view.View log = tab.getFragmentManager().findFragmentByTag("GroupLogFragment").getView();
        assertTrue(log.isShown());
        // Its Calls button, the list shown, stands out from the Messages button.
        android.widget.TextView calls = log.findViewById(com.miui.selterix.R.id.call_button);
        android.widget.TextView messages = log.findViewById(com.miui.selterix.R.id.sms_button);
        assertTrue(calls.isSelected() && calls.getCurrentTextColor() != messages.getCurrentTextColor());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the buttons' own pixels
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's display, whose bar has room for both
    public void theBlacklistsAddButtonsShowTheirArt() throws Exception {
        AntiSpamTab tab = Robolectric.buildActivity(AntiSpamTab.class).setup().get();
        ((android.view.View) shown(tab.getWindow().getDecorView(), "Blacklist").getParent()).performClick();
        // Each shows a figure, not one solid block of colour.
        for (String button : new String[] { "Add a number", "Add from contacts" }) {
            android.graphics.drawable.Drawable art = await(tab, button).getCompoundDrawables()[0];
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(art.getIntrinsicWidth(), art.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            art.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
            art.draw(new android.graphics.Canvas(drawn));
            java.util.Set<Integer> colours = new java.util.HashSet<>();
            for (int x = 0; x < drawn.getWidth(); x++) {
                for (int y = 0; y < drawn.getHeight(); y++) {
                    colours.add(drawn.getPixel(x, y));
                }
            }
            assertTrue(button, colours.size() > 1);
        }
    }

    @Test
    public void turningOnThePrivateCallFilterStoresItAndUpdatesTheFilter() {
        AntiSpamSettings settings = Robolectric.buildActivity(AntiSpamSettings.class).setup().get();
        CheckBoxPreference privateCalls = (CheckBoxPreference) ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(com.miui.selterix.R.id.fragment_container)).findPreference("key_block_private_call");
        privateCalls.getOnPreferenceChangeListener().onPreferenceChange(privateCalls, Boolean.TRUE);
        assertTrue(QuietMode.isCallActOfPrivate(settings));
        org.junit.Assert.assertEquals("setIncomingCallFilter",
                org.robolectric.Shadows.shadowOf(settings).getNextStartedService().getAction());
    }

    @Test
    public void blacklistBlockSettingsNameTheirGroupsAndShowTheirChoicesWhole() {
        AntiSpamSettings settings = Robolectric.buildActivity(AntiSpamSettings.class).setup().get();
        android.preference.Preference row = ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(com.miui.selterix.R.id.fragment_container)).findPreference("key_blacklist_block_settings");
        BlackListBlockSettings screen = Robolectric.buildActivity(BlackListBlockSettings.class, row.getIntent()).setup().get();
        org.junit.Assert.assertEquals(row.getTitle().toString(), screen.getTitle().toString()); // its own title, not the app's name
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View root = screen.findViewById(com.miui.selterix.R.id.fragment_container);
        assertNotNull(shown(root, "Calls from blacklisted numbers"));
        assertNotNull(shown(root, "Messages from blacklisted numbers"));
        // A choice's word starts on the screen, not cut at its left edge.
        int[] at = new int[2];
        shown(root, "Mute").getLocationOnScreen(at);
        assertTrue(String.valueOf(at[0]), at[0] > 0);
    }

    @Test
    public void turningOnTheQuietModeTimerOpensItsTimes() {
        QuietModeActivity activity = Robolectric.buildActivity(QuietModeActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(com.miui.selterix.R.id.fragment_container);
        CheckBoxPreference timer = (CheckBoxPreference) fragment.getPreferenceScreen().getPreference(1);
        timer.getOnPreferenceChangeListener().onPreferenceChange(timer, Boolean.TRUE);
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        AutoTimeSettings times = Robolectric.buildActivity(AutoTimeSettings.class, next).setup().get();
        org.junit.Assert.assertEquals("Quiet mode", activity.getTitle().toString());
        org.junit.Assert.assertEquals("Turn on and off at set times", times.getTitle().toString());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View root = times.findViewById(com.miui.selterix.R.id.fragment_container);
        assertNotNull(shown(root, "Quiet mode times"));
        // The start row shows the time that quiet mode turns on.
        assertNotNull(shown(root, BlacklistHelper.formatTime(times, QuietMode.getStartTimeOfQm(times))));
        // Each row tapped takes the time that the picker below is turned to, and shows it.
        android.widget.ListView list = root.findViewById(android.R.id.list);
        android.widget.TimePicker picker = times.findViewById(com.miui.selterix.R.id.time_picker);
        for (int position = 1; position < list.getCount(); position++) {
            list.performItemClick(list.getChildAt(position), position, position);
            picker.setHour(position + 7);
            picker.setMinute(position * 5);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertNotNull(list.getItemAtPosition(position).toString(), shown(list.getChildAt(position),
                    BlacklistHelper.formatTime(times, (position + 7) * 60 + position * 5)));
        }
    }

    @Test
    public void theQuietModeTimesScreenTurnedSidewaysShowsItsTimesOnce() {
        org.robolectric.android.controller.ActivityController<AutoTimeSettings> screen = Robolectric.buildActivity(AutoTimeSettings.class).setup();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        int start = QuietMode.getStartTimeOfQm(screen.get());
        int end = QuietMode.getEndTimeOfQm(screen.get());
        // The end row picked, the picker shows its time as the screen turns.
        android.widget.ListView list = screen.get().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(2), 2, 2);
        org.junit.Assert.assertEquals(end / 60, ((android.widget.TimePicker) screen.get().findViewById(com.miui.selterix.R.id.time_picker)).getHour());
        screen.recreate();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        AutoTimeSettings times = screen.get();
        android.view.ViewGroup root = times.findViewById(com.miui.selterix.R.id.fragment_container);
        assertNotNull(shown(root, BlacklistHelper.formatTime(times, start)));
        assertNotNull(shown(root, BlacklistHelper.formatTime(times, end)));
        org.junit.Assert.assertEquals(1, root.getChildCount());
        org.junit.Assert.assertEquals(start, QuietMode.getStartTimeOfQm(times));
        org.junit.Assert.assertEquals(end, QuietMode.getEndTimeOfQm(times));
    }

    /** The text view of the activity's window that shows text (or a button that it names), once its list has loaded. */
    private static android.widget.TextView await(android.app.Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 20 && shown(activity.getWindow().getDecorView(), text) == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return shown(activity.getWindow().getDecorView(), text);
    }

    /** The text view that shows text (or a button that it names), view itself or one within it; null if none. */
    private static android.widget.TextView shown(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && (text.equals(((android.widget.TextView) view).getText().toString())
                || text.equals(String.valueOf(view.getContentDescription())))) {
            return (android.widget.TextView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.TextView found = shown(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void quietModeScreenSwitchesQuietMode() {
        QuietModeActivity activity = Robolectric.buildActivity(QuietModeActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(com.miui.selterix.R.id.fragment_container);
        CheckBoxPreference quiet = (CheckBoxPreference) fragment.getPreferenceScreen().getPreference(0);
        quiet.getOnPreferenceChangeListener().onPreferenceChange(quiet, Boolean.TRUE);
        assertTrue(QuietMode.isQuietModeEnabled(activity));
        android.preference.Preference vip = fragment.getPreferenceScreen().getPreference(3);
        org.junit.Assert.assertEquals(vip.getTitle().toString(),
                Robolectric.buildActivity(VipCallSettings.class, vip.getIntent()).setup().get().getTitle().toString());
    }

    /** A whitelisted number shows in quiet mode's custom VIP list, and its delete button takes it off the whitelist. */
    @Test
    public void aVipNumberShowsInTheCustomListAndItsDeleteButtonRemovesIt() throws Exception {
        android.content.ContentValues number = new android.content.ContentValues();
        number.put("number", "13800001111");
        number.put("display_number", "13800001111");
        RuntimeEnvironment.getApplication().getContentResolver().insert(miui.provider.FirewallWhitelist.CONTENT_URI, number);
        QuietModeActivity quiet = Robolectric.buildActivity(QuietModeActivity.class).setup().get();
        android.preference.Preference vip = ((PreferenceFragment) quiet.getFragmentManager()
                .findFragmentById(com.miui.selterix.R.id.fragment_container)).getPreferenceScreen().getPreference(3);
        VipCallSettings settings = Robolectric.buildActivity(VipCallSettings.class, vip.getIntent()).setup().get();
        assertNotNull(await(settings, "13800001111"));
        android.view.View delete = settings.findViewById(com.miui.selterix.R.id.delete_btn);
        assertTrue(delete.isShown() && delete.getWidth() > 0);
        delete.performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        try (android.database.Cursor c = settings.getContentResolver().query(miui.provider.FirewallWhitelist.CONTENT_URI, null, null, null, null)) {
            org.junit.Assert.assertEquals(0, c.getCount());
        }
    }

    @Test
    public void removingANumberAsksToRemoveItFromTheBlacklist() throws Exception {
        android.content.ContentValues number = new android.content.ContentValues();
        number.put("number", "13911112222");
        number.put("display_number", "13911112222");
        RuntimeEnvironment.getApplication().getContentResolver().insert(miui.provider.FirewallBlacklist.CONTENT_URI, number);
        AntiSpamTab tab = Robolectric.buildActivity(AntiSpamTab.class).setup().get();
        ((android.view.View) shown(tab.getWindow().getDecorView(), "Blacklist").getParent()).performClick();
        android.view.View row = (android.view.View) await(tab, "13911112222").getParent();
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        android.app.AlertDialog items = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        org.robolectric.Shadows.shadowOf(items).clickOnItem(java.util.Arrays.asList(((ixtavex.android.app.BusyDialog) items).getListItems()).indexOf("Remove from blacklist"));
        // It asks about this number, not about the whole list.
        org.junit.Assert.assertEquals("Remove from blacklist", org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the Unblock and Mark actions' art
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's display, whose bar holds both
    public void aBlockedCallsRowOpensThatNumbersBlockedCalls() throws Exception {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues number = new android.content.ContentValues();
        number.put("number", "13911112222");
        number.put("display_number", "13911112222");
        resolver.insert(miui.provider.FirewallBlacklist.CONTENT_URI, number);
        for (long date : new long[] { 1000000000000L, 1300000000000L }) {
            android.content.ContentValues call = new android.content.ContentValues();
            call.put("number", "13911112222");
            call.put("date", date);
            call.put("type", 1);
            resolver.insert(miui.provider.FirewallLog.CONTENT_URI, call);
        }
        AntiSpamTab tab = Robolectric.buildActivity(AntiSpamTab.class).setup().get();
        tab.findViewById(com.miui.selterix.R.id.call_button).performClick();
        android.view.View row = (android.view.View) await(tab, "13911112222").getParent();
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        CallLogActivity calls = Robolectric.buildActivity(CallLogActivity.class, org.robolectric.Shadows.shadowOf(tab).getNextStartedActivity()).setup().get();
        // The number and its count head the screen, its calls newest first.
        assertNotNull(await(calls, "13911112222"));
        assertNotNull(await(calls, "( 2 )"));
        android.database.Cursor first = (android.database.Cursor) ((android.widget.ListView) calls.findViewById(android.R.id.list)).getItemAtPosition(0);
        org.junit.Assert.assertEquals(1300000000000L, first.getLong(first.getColumnIndexOrThrow("date")));

        // The blacklist row's "Blocked calls" opens the same; its menu unblocks the number, and
        // clears its calls and closes the screen.
        ((android.view.View) shown(tab.getWindow().getDecorView(), "Blacklist").getParent()).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        row = (android.view.View) await(tab, "13911112222").getParent();
        list = (android.widget.ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        android.app.AlertDialog items = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        org.robolectric.Shadows.shadowOf(items).clickOnItem(java.util.Arrays.asList(((ixtavex.android.app.BusyDialog) items).getListItems()).indexOf("Blocked calls"));
        calls = Robolectric.buildActivity(CallLogActivity.class, org.robolectric.Shadows.shadowOf(tab).getNextStartedActivity()).setup().get();
        assertNotNull(await(calls, "( 2 )"));
        // Its Unblock and Mark show in the bar whole, as art with their word on it, not a plain square.
        for (String word : new String[] { "Unblock", "Mark" }) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            calls.getWindow().getDecorView().findViewsWithText(found, word, android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            android.widget.TextView action = (android.widget.TextView) found.get(0);
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(action.getGlobalVisibleRect(shown) && shown.width() == action.getWidth() && shown.height() == action.getHeight());
            android.graphics.drawable.Drawable art = action.getCompoundDrawables()[0];
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(art.getBounds().width(), art.getBounds().height(), android.graphics.Bitmap.Config.ARGB_8888);
            art.draw(new android.graphics.Canvas(drawn));
            java.util.Set<Integer> colours = new java.util.HashSet<>();
            for (int x = 0; x < drawn.getWidth(); x++) {
                for (int y = 0; y < drawn.getHeight(); y++) {
                    colours.add(drawn.getPixel(x, y));
                }
            }
            assertTrue(drawn.getWidth() >= 32 && colours.size() > 1);
        }
        org.robolectric.Shadows.shadowOf(calls).clickMenuItem(0);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 20 && miui.provider.CallFilter.getBlacklistId2(calls, "13911112222") > 0; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("still blacklisted", miui.provider.CallFilter.getBlacklistId2(calls, "13911112222") <= 0);
        org.robolectric.Shadows.shadowOf(calls).clickMenuItem(6);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 20 && !calls.isFinishing(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(calls.isFinishing());
    }

    /** A number's blocked calls, turned with the phone, show one list under its header, not a second one over it. */
    @Test
    public void aNumbersBlockedCallsShowOneListWhenThePhoneIsTurned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallLogActivity.class).putExtra("number", "13911112222");
        org.robolectric.android.controller.ActivityController<CallLogActivity> screen = Robolectric.buildActivity(CallLogActivity.class, intent).setup();
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        CallLogActivity calls = screen.configurationChange().get();
        org.junit.Assert.assertEquals(1, ((android.view.ViewGroup) calls.findViewById(com.miui.selterix.R.id.fragment_container)).getChildCount());
        org.junit.Assert.assertEquals("13911112222", ((android.widget.TextView) calls.findViewById(com.miui.selterix.R.id.name)).getText().toString());
    }

    /** The keyword list's edit mode shows Cancel, the count and Select all whole; its Cancel takes the bar down. */
    @Test
    @org.robolectric.annotation.Config(application = com.miui.selterix.HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theKeywordEditModeShowsItsBarWholeUntilCancelled() throws Exception {
        KeywordListActivity activity = Robolectric.buildActivity(KeywordListActivity.class).setup().visible().get();
        add(activity, "bonus");
        for (int i = 0; i < 20 && activity.listView.getCount() == 0; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        activity.listView.setItemChecked(0, true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        com.android.contacts.simcontacts.MiuiSimContactsTest.editBarShownWhole(activity);
        activity.findViewById(android.R.id.button1).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.junit.Assert.assertFalse("the mode bar is gone", activity.findViewById(com.miui.selterix.R.id.android_action_context_bar).isShown());
    }

    /** The keyword list (Keywords in the spam filter's settings) shows its name; in its edit mode a keyword's box stands beside it, and ⋮ offers Edit and Delete. */
    @Test
    @org.robolectric.annotation.Config(application = com.miui.selterix.HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theKeywordListShowsItsNameAndEachBoxBesideItsKeyword() throws Exception {
        KeywordListActivity activity = Robolectric.buildActivity(KeywordListActivity.class).setup().visible().get();
        org.junit.Assert.assertEquals("Keywords", activity.getActionBar().getTitle().toString());
        add(activity, "bonus");
        for (int i = 0; i < 20 && activity.listView.getCount() == 0; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        activity.listView.setItemChecked(0, true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View word = activity.listView.getChildAt(0).findViewById(com.miui.selterix.R.id.data);
        android.view.View box = activity.listView.getChildAt(0).findViewById(android.R.id.checkbox);
        assertTrue("the box beside the word", box.isShown() && box.getLeft() >= word.getRight() && box.getTop() < word.getBottom());
        java.util.ArrayList<android.view.View> more = new java.util.ArrayList<>();
        activity.findViewById(com.miui.selterix.R.id.android_action_context_bar).findViewsWithText(more, "More options",
                android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        more.get(0).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        java.util.List<android.view.View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        java.util.List<String> items = new java.util.ArrayList<>();
        more.clear();
        windows.get(windows.size() - 1).findViewsWithText(more, "e", android.view.View.FIND_VIEWS_WITH_TEXT); // the ⋮ list
        for (android.view.View item : more) {
            items.add(((android.widget.TextView) item).getText().toString());
        }
        org.junit.Assert.assertEquals(java.util.Arrays.asList("Edit", "Delete"), items);
    }

    /** The keyword list, a long press on one keyword and finger taps: a tapped row's box ticks and counts, a second tap unticks it. */
    @Test
    public void fingerTapsTickTheKeywordsInTheEditMode() throws Exception {
        KeywordListActivity activity = Robolectric.buildActivity(KeywordListActivity.class).setup().visible().get();
        for (String keyword : new String[] {"bonus", "prize", "loan"}) {
            add(activity, keyword);
        }
        for (int i = 0; i < 20 && activity.listView.getChildCount() < 3; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(activity.listView.getChildAt(0), 1000);
        org.junit.Assert.assertEquals("1 selected x--", com.android.contacts.list.DialerTest.ticks(activity, activity.listView));
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(activity.listView.getChildAt(2), 0);
        org.junit.Assert.assertEquals("2 selected x-x", com.android.contacts.list.DialerTest.ticks(activity, activity.listView));
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(activity.listView.getChildAt(2), 0);
        org.junit.Assert.assertEquals("1 selected x--", com.android.contacts.list.DialerTest.ticks(activity, activity.listView));
    }

    /** The last keyword deleted from the list's edit mode (long press, ⋮, Delete, OK) can be added again. */
    @Test
    @org.robolectric.annotation.Config(application = com.miui.selterix.HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
    public void theLastKeywordDeletedCanBeAddedAgain() throws Exception {
        KeywordListActivity activity = Robolectric.buildActivity(KeywordListActivity.class).setup().visible().get();
        add(activity, "bonus");
        for (int i = 0; i < 20 && activity.listView.getChildCount() == 0; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(activity.listView.getChildAt(0), 1000);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.findViewById(com.miui.selterix.R.id.android_action_context_bar).findViewsWithText(found, "More options",
                android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(found.get(0), 0);
        java.util.List<android.view.View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        found.clear();
        windows.get(windows.size() - 1).findViewsWithText(found, "Delete", android.view.View.FIND_VIEWS_WITH_TEXT);
        com.android.contacts.simcontacts.MiuiSimContactsTest.press(found.get(0), 0);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertRows(activity, "bonus", 0);
        add(activity, "bonus");
        assertRows(activity, "bonus", 1);
    }
}
