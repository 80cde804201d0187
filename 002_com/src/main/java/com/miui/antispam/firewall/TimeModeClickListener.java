package com.miui.antispam.firewall;

import android.preference.Preference;

import java.util.Arrays;

import miui.preference.RadioButtonPreference;

/**
 * Records which time the user picked in AutoTimeFragment. It finds the clicked radio button's
 * position by looking up its title in modeNames, then passes that position and the matching time
 * from the shared settings to selectTime.
 */
class TimeModeClickListener implements Preference.OnPreferenceClickListener {

    final AutoTimeFragment settingsFragment;
    final String[] modeNames;

    TimeModeClickListener(AutoTimeFragment settingsFragment, String[] modeNames) {
        this.settingsFragment = settingsFragment;
        this.modeNames = modeNames;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        RadioButtonPreference pref = (RadioButtonPreference) preference;
        // Acts only when the button is checked after the click, and returns true either way.
        if (pref.isChecked()) {
            String title = pref.getTitle().toString();
            // Index 0 takes settings.startTime and index 1 takes settings.endTime. Any other
            // index, including -1 for a title not in the array, stores 0 with that index. Tapping
            // the second entry therefore calls selectTime(1, endTime).
            int key = Arrays.asList(modeNames).indexOf(title);
            int value;
            if (key == 0) {
                value = this.settingsFragment.settings.startTime;
            } else if (key == 1) {
                value = this.settingsFragment.settings.endTime;
            } else {
                value = 0;
            }

            // Save the selected time.
            this.settingsFragment.settings.selectTime(key, value);
        }
        return true;
    }
}
