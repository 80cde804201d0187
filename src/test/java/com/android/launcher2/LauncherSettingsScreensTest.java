package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher settings screen (opened from the launcher's preferences) opens, and its white-list
 * entry sends the intent of the declared white-list screen (which needs the launcher application to
 * open: it reads the launcher's icon cache).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsScreensTest {
    @Test
    public void settingsScreenOpensTheWhiteListScreen() {
        LauncherSettingPreferenceActivity settings = Robolectric.buildActivity(LauncherSettingPreferenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LauncherSettingPreferenceActivity.class)).setup().get();
        assertFalse(settings.isFinishing());

        settings.onPreferenceClick(settings.findPreference("white_list_setting"));
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(WhiteListSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull("declared", settings.getPackageManager().resolveActivity(started, 0));
    }
}
