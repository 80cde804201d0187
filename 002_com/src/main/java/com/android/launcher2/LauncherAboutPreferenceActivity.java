/*
 * Settings-list screen that shows the preferences inflated from the launcher_about_preferences XML
 * resource.
 */
package com.android.launcher2;

import android.os.Bundle;

import com.miui.selterix.R;

public class LauncherAboutPreferenceActivity extends SettingsListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.launcher_about_preferences);
    }
}
