/*
 * Loads the preference screen from XML and registers itself as the click listener for its three
 * keyed entries. Each click builds a ThemeTabActivity intent flagged is_from_ringtone_setting and
 * chooses the resource type from the clicked entry's key.
 */
package com.android.launcher2;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.android.thememanager.activity.ThemeTabActivity;
import com.miui.selterix.R;

/**
 * Settings screen with three entries; each one opens ThemeTabActivity with its own
 * REQUEST_RESOURCE_TYPE value.
 */
public class RingtoneSettingPreferenceActivity
        extends SettingsListActivity
        implements Preference.OnPreferenceClickListener {
    
    private Preference ringtonePref;
    private Preference notificationPref;
    private Preference alarmPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.ringtone_setting_preferences);
        // All three keys must exist in ringtone_setting_preferences, or findPreference yields null
        // and registering the listener throws.
        ringtonePref = findPreference("key_ringtone_settings");
        ringtonePref.setOnPreferenceClickListener(this);
        notificationPref = findPreference("key_notification_settings");
        notificationPref.setOnPreferenceClickListener(this);
        alarmPref = findPreference("key_alarm_settings");
        alarmPref.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        String key = pref.getKey();
        // The intent is built before the key is checked, so a key that matches none of the
        // branches still starts ThemeTabActivity, just without REQUEST_RESOURCE_TYPE.
        Intent intent = new Intent(this, ThemeTabActivity.class);
        intent.putExtra("is_from_ringtone_setting", true);
        if ("key_ringtone_settings".equals(key)) {
            // The values are put as long extras, so the receiving activity has to read them as
            // longs.
            intent.putExtra("REQUEST_RESOURCE_TYPE",
                    256L);
        } else if ("key_notification_settings".equals(key)) {
            intent.putExtra("REQUEST_RESOURCE_TYPE",
                    512L);
        } else if ("key_alarm_settings".equals(key)) {
            intent.putExtra("REQUEST_RESOURCE_TYPE",
                    1024L);
        }
        startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }

}
