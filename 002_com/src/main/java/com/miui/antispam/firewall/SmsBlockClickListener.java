/*
 * Writes the SMS blacklist action chosen in BlockSettingsFragment's SMS group to QuietMode. The
 * clicked button's title is looked up in the shared modes array: index 0 stores 2 and index 1
 * stores 1. Any other index, or an unchecked button, stores nothing.
 */
package com.miui.antispam.firewall;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import java.util.Arrays;

import miui.preference.RadioButtonPreference;

class SmsBlockClickListener implements OnPreferenceClickListener {
    final BlockSettingsFragment fragment;
    final String[] modes;

    SmsBlockClickListener(BlockSettingsFragment fragment, String[] strArr) {
        this.fragment = fragment;
        this.modes = strArr;
    }

    public boolean onPreferenceClick(Preference pref) {
        RadioButtonPreference rbp = (RadioButtonPreference) pref;
        if (rbp.isChecked()) {
            // indexOf returns the first match, so duplicate titles resolve to the earlier
            // position.
            int idx = Arrays.asList(this.modes).indexOf(rbp.getTitle().toString());
            if (idx == 0) {
                miui.provider.QuietMode.setSmsActOfBl(this.fragment.mActivity, 2);
            } else if (idx == 1) {
                miui.provider.QuietMode.setSmsActOfBl(this.fragment.mActivity, 1);
            }
        }
        // Returning true marks the click as handled even when nothing was stored.
        return true;
    }
}
