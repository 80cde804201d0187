/*
 * Settings screen that inflates the shared mx_preference layout and fills it with preferences from
 * the mx_preferences XML resource.
 */
package com.android.mms.ui;

import android.os.Bundle;

import com.android.launcher2.SettingsListActivity;
import com.miui.selterix.R;

public class MxPreferenceActivity extends SettingsListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_preference);

        addPreferencesFromResource(R.xml.mx_preferences);
    }
}
