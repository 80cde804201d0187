package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

/**
 * Screens of messaging opened by the intents that the program sends: the settings and the
 * settings screens their entries open, the time picker of a timed message, the message center's
 * number editor and a slide's duration editor.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingScreensTest {
    @Test
    public void theSettingsOpenAndTheirEntriesOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // As the conversation list's menu opens them.
        MessagingPreferenceActivity settings = Robolectric.buildActivity(MessagingPreferenceActivity.class,
                new Intent(app, MessagingPreferenceActivity.class)).setup().get();
        int opened = 0;
        // pref_key_mx on a phone of one SIM, pref_key_mx_sim1/2 (one a SIM) on one of two.
        // Each screen's bar names it, not the app.
        String[] titles = { "Message center number", "Messaging over data", "Messaging over data",
                "Delivery reports and prompts" };
        String[] keys = { "pref_key_smsc", "pref_key_mx", "pref_key_mx_sim1", "pref_key_mx_delivery_report" };
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Preference entry = settings.findPreference(key);
            if (entry == null) {
                continue;
            }
            opened++;
            Intent intent = entry.getIntent();
            ResolveInfo screen = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull(key + " names a declared screen", screen);
            Activity screenActivity = Robolectric.buildActivity(activityClass(screen.activityInfo.name), intent).setup().get();
            assertFalse(key, screenActivity.isFinishing());
            assertEquals(key, titles[i], screenActivity.getTitle().toString());
        }
        assertEquals(3, opened);
    }

    @Test
    public void theMessagingOverDataScreenTurnsOnMxMessages() {
        Application app = RuntimeEnvironment.getApplication();
        MessagingPreferenceActivity settings = Robolectric.buildActivity(MessagingPreferenceActivity.class,
                new Intent(app, MessagingPreferenceActivity.class)).setup().get();
        Preference row = settings.findPreference("pref_key_mx") != null
                ? settings.findPreference("pref_key_mx") : settings.findPreference("pref_key_mx_sim1");
        MxPreferenceActivity screen = Robolectric.buildActivity(MxPreferenceActivity.class, row.getIntent()).setup().get();
        android.widget.ListView list = screen.getListView();
        assertEquals(1, list.getAdapter().getCount());
        android.preference.CheckBoxPreference turnOn = (android.preference.CheckBoxPreference) list.getAdapter().getItem(0);
        assertEquals("Turn on MX messages", turnOn.getTitle().toString());
        assertFalse(com.xiaomi.mms.transaction.MxActivateService.isActivationEnabled(screen, 0));
        list.performItemClick(null, 0, 0);
        assertTrue(com.xiaomi.mms.transaction.MxActivateService.isActivationEnabled(screen, 0));
    }

    @Test
    public void theDeliveryReportsEntryReadsAsWords() {
        Application app = RuntimeEnvironment.getApplication();
        MessagingPreferenceActivity settings = Robolectric.buildActivity(MessagingPreferenceActivity.class,
                new Intent(app, MessagingPreferenceActivity.class)).setup().get();
        assertEquals("Delivery reports", settings.findPreference("pref_key_delivery_reports").getTitle().toString());
    }

    @Test
    public void theMessageCenterEditorShowsTheSimsNumber() {
        Application app = RuntimeEnvironment.getApplication();
        SmscEditActivity editor = Robolectric.buildActivity(SmscEditActivity.class,
                new Intent(app, SmscEditActivity.class).putExtra("slot_id", 0)).setup().get();
        assertEquals("+8613800100500", editor.addressEditor.getText().toString());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSlideDurationEditorReturnsAWholeNumberAndRefusesZero() {
        Application app = RuntimeEnvironment.getApplication();
        EditSlideDurationActivity editor = Robolectric.buildActivity(EditSlideDurationActivity.class,
                new Intent(app, EditSlideDurationActivity.class).putExtra("slide_index", 0)
                        .putExtra("slide_total", 2).putExtra("dur", 5)).setup().get();
        ixtavex.android.widget.EditText duration = editor.findViewById(com.miui.selterix.R.id.text);
        assertEquals("5", duration.getText().toString());
        duration.setText("0");
        editor.findViewById(com.miui.selterix.R.id.done).performClick();
        assertFalse(editor.isFinishing());
        duration.setText("7");
        editor.findViewById(com.miui.selterix.R.id.done).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("7", Shadows.shadowOf(editor).getResultIntent().getAction());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name, e);
        }
    }

    @Test
    public void theTimedMessagePickerReturnsTheChosenMinute() {
        Application app = RuntimeEnvironment.getApplication();
        long inAnHour = System.currentTimeMillis() + 3600000L;
        // The intent of MessageEditableActivityBase.pickTimedMessage: found by action and type.
        Intent pick = new Intent(Intent.ACTION_PICK).setType(DateTimePickerActivity.CONTENT_TYPE)
                .setPackage(app.getPackageName()).putExtra(DateTimePickerActivity.timeExtra, inAnHour)
                .putExtra(DateTimePickerActivity.titleExtra, "when");
        ResolveInfo screen = app.getPackageManager().resolveActivity(pick, 0);
        assertNotNull(screen);
        assertEquals(DateTimePickerActivity.class.getName(), screen.activityInfo.name);

        DateTimePickerActivity picker = Robolectric.buildActivity(DateTimePickerActivity.class, pick).setup().get();
        picker.onClick(picker.findViewById(android.R.id.button2));

        assertTrue(picker.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(inAnHour);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTimeInMillis(),
                shadow.getResultIntent().getLongExtra(DateTimePickerActivity.timeExtra, 0));
    }

    @Test
    public void aTimeAlreadyPastIsRefusedAndThePickerStays() {
        Application app = RuntimeEnvironment.getApplication();
        Intent pick = new Intent(Intent.ACTION_PICK).setType(DateTimePickerActivity.CONTENT_TYPE)
                .putExtra(DateTimePickerActivity.timeExtra, System.currentTimeMillis() - 3600000L);
        DateTimePickerActivity picker = Robolectric.buildActivity(DateTimePickerActivity.class, pick).setup().get();
        picker.onClick(picker.findViewById(android.R.id.button2));
        assertFalse(picker.isFinishing());
    }
}
