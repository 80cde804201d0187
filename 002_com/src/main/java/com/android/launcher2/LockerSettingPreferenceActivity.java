/*
 * Lockscreen settings screen whose checkboxes are filled from LockscreenSettings in onCreate and
 * written back through the matching setters when changed. The two plain entries open
 * ThemeTabActivity with a resource-type extra, one for lockscreen styles and one for lockscreen
 * wallpapers.
 */
package com.android.launcher2;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;

import com.android.thememanager.activity.ThemeTabActivity;
import com.miui.home.lockscreen.LockscreenSettings;
import com.miui.selterix.R;

import miui.mihome.resourcebrowser.util.ResourceHelper;

public class LockerSettingPreferenceActivity extends SettingsListActivity implements
        OnPreferenceChangeListener, OnPreferenceClickListener {

    private CheckBoxPreference toggleEnablePref;
    private Preference lockerStylePref;
    private Preference lockerWallpaperPref;
    private CheckBoxPreference fullscreenPref;
    private CheckBoxPreference hapticFeedbackPref;
    private CheckBoxPreference soundEffectPref;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.locker_setting_preferences);
        toggleEnablePref = (CheckBoxPreference) findPreference("toggle_enable");
        // Each checkbox is set from LockscreenSettings rather than left at its stored preference
        // value, so the screen shows what LockscreenSettings reports.
        toggleEnablePref.setChecked(LockscreenSettings
                .isLockscreenEnabled(LockerSettingPreferenceActivity.this));
        toggleEnablePref.setOnPreferenceChangeListener(this);
        lockerStylePref = findPreference("locker_style_settings");
        lockerStylePref.setOnPreferenceClickListener(this);
        lockerWallpaperPref = findPreference("locker_wallpaper_settings");
        lockerWallpaperPref.setOnPreferenceClickListener(this);
        fullscreenPref = (CheckBoxPreference) findPreference("fullscreen");
        fullscreenPref.setChecked(LockscreenSettings
                .isFullscreenEnabled(LockerSettingPreferenceActivity.this));
        fullscreenPref.setOnPreferenceChangeListener(this);
        hapticFeedbackPref = (CheckBoxPreference) findPreference("hapticfeedback");
        hapticFeedbackPref.setChecked(LockscreenSettings
                .isHapticFeedbackEnabled(LockerSettingPreferenceActivity.this));
        hapticFeedbackPref.setOnPreferenceChangeListener(this);
        soundEffectPref = (CheckBoxPreference) findPreference("sound_effect");
        soundEffectPref.setChecked(LockscreenSettings
                .isSoundEffectEnabled(LockerSettingPreferenceActivity.this));
        soundEffectPref.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if ("toggle_enable".equals(key)) {
            // newValue is unboxed as a Boolean, which holds for these checkbox preferences.
            LockscreenSettings.setLockscreenEnabled(
                    LockerSettingPreferenceActivity.this, (Boolean) newValue);
        } else {
            if ("fullscreen".equals(key)) {
                LockscreenSettings.setFullscreenEnabled(
                        LockerSettingPreferenceActivity.this, (Boolean) newValue);
            } else if ("hapticfeedback".equals(key)) {
                LockscreenSettings.setHapticFeedbackEnabled(
                        LockerSettingPreferenceActivity.this, (Boolean) newValue);
            } else if ("sound_effect".equals(key)) {
                LockscreenSettings.setSoundEffectEnabled(
                        LockerSettingPreferenceActivity.this, (Boolean) newValue);
            }
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if ("locker_style_settings".equals(key)) {
            Intent intent = new Intent(LockerSettingPreferenceActivity.this, ThemeTabActivity.class);
            // The long value picks the resource type the theme activity browses; it is sent as a
            // long extra, so the reader must use the long getter.
            intent.putExtra("REQUEST_RESOURCE_TYPE", 4096L);
            startActivity(intent);
        } else if ("locker_wallpaper_settings".equals(key)) {
            Intent intent = new Intent();
            intent.setClassName(LockerSettingPreferenceActivity.this, ThemeTabActivity.class.getName());
            intent.putExtra("REQUEST_RESOURCE_TYPE", 2L);
            // With no network available the wallpaper browser is asked to show local resources
            // only.
            intent.putExtra("REQUEST_RESOURCE_IS_LOCAL", !com.miui.home.prefs.CrashReporter.isNetworkAvailable(this));
            this.startActivity(intent);
        }
        // Every click is reported as handled.
        return true;
    }

}
