package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's settings screens, each opened from the intent the screen before it sends: the
 * launcher preferences (from the launcher's menu), the locker settings and the launcher settings,
 * whose white-list entry names the declared white-list screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsScreensTest {
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        assertFalse(cls.getSimpleName() + " opens", activity.isFinishing());
        return activity;
    }

    private static Intent click(PreferenceActivity screen, String key) {
        Preference pref = screen.findPreference(key);
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void preferencesOpenTheLockerAndLauncherSettings() {
        LauncherPreferenceActivity prefs = open(LauncherPreferenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LauncherPreferenceActivity.class));
        open(LockerSettingPreferenceActivity.class, click(prefs, "pref_locker_setting_key"));
        LauncherSettingPreferenceActivity settings = open(LauncherSettingPreferenceActivity.class,
                click(prefs, "pref_launcher_setting_key"));
        // The white list lists the running launcher's items: it opens over the launcher only.
        Intent whiteList = click(settings, "white_list_setting");
        assertEquals(WhiteListSettingsActivity.class.getName(), whiteList.getComponent().getClassName());
        assertNotNull("declared", settings.getPackageManager().resolveActivity(whiteList, 0));
    }
}
