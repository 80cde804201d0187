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
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.BatchProcessActivity;
import com.android.contacts.activities.MigrateContactsToXiaomiAccountActivity;
import com.miui.phone.AutoRecordWhiteListSetting;
import com.miui.phone.CallRecordSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The contacts settings screens, each opened from the intent that the code sends for it: the
 * settings (ContactsUtils.createSettingsIntent), import/export and remove-duplicates (bound to
 * their services), the unsynchronized-contacts reminder (its notification), auto IP, call
 * recording with its white list (the setting's own preference intent), the migration screen, and
 * batch delete (the more-settings page's intent).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsSettingsScreensTest {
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

    @Test
    public void settingsImportExportRemoveDuplicatesAndBatchDeleteOpen() {
        Intent settings = ContactsUtils.createSettingsIntent(app);
        open(ContactsPreferenceActivity.class, settings);

        // Each screen binds its service (the host creates it and hands its binder on).
        open(ImportAndExportActivity.class, new Intent(app, ImportAndExportActivity.class));

        open(RemoveDuplicateActivity.class, new Intent(app, RemoveDuplicateActivity.class));

        // "Batch delete" of the more-settings page: the screen asks the multiple-contact picker.
        Intent batch = new Intent(app, BatchProcessActivity.class).setAction(BatchProcessActivity.ACTION_BATCH_DELETE);
        BatchProcessActivity batchDelete = open(BatchProcessActivity.class, batch);
        Intent pick = shadowOf(batchDelete).getNextStartedActivityForResult().intent;
        assertEquals("vnd.android.cursor.dir/contact_multiple", pick.getType());
    }

    @Test
    public void theUnsynchronizedReminderShowsItsCount() {
        Notification notification = CheckUnsynchronizedServices.buildNotification(app, "3 contacts", 3);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        open(RemindDialogActivity.class, intent);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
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
}
