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
        // Settings from its menu name their switches in words, not by their keys.
        org.robolectric.Shadows.shadowOf(tab).clickMenuItem(3);
        AntiSpamSettings settings = Robolectric.buildActivity(AntiSpamSettings.class,
                org.robolectric.Shadows.shadowOf(tab).getNextStartedActivity()).setup().get();
        android.preference.PreferenceScreen screen = ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(com.miui.selterix.R.id.fragment_container)).getPreferenceScreen();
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
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(0);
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
    public void quietModeScreenSwitchesQuietMode() {
        QuietModeActivity activity = Robolectric.buildActivity(QuietModeActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(com.miui.selterix.R.id.fragment_container);
        CheckBoxPreference quiet = (CheckBoxPreference) fragment.getPreferenceScreen().getPreference(0);
        quiet.getOnPreferenceChangeListener().onPreferenceChange(quiet, Boolean.TRUE);
        assertTrue(QuietMode.isQuietModeEnabled(activity));
    }
}
