package com.miui.antispam.firewall;

import android.preference.Preference;

import java.util.Arrays;

import normerio.miui.preference.RadioButtonPreference;

class ActionPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final QuietModeTimeFragment owner;
    final String[] titles;

    ActionPreferenceClickListener(QuietModeTimeFragment quietModeTimeFragment, String[] strArr) {
        this.owner = quietModeTimeFragment;
        this.titles = strArr;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        RadioButtonPreference radioButtonPreference = (RadioButtonPreference) preference;
        // Only a click that leaves the button checked is saved.
        if (radioButtonPreference.isChecked()) {
            // The index comes from matching title text. Index 0 saves the start time, 1 the end
            // time, and any other index, including -1 for no match, saves 0.
            int indexOf = Arrays.asList(this.titles).indexOf(radioButtonPreference.getTitle().toString());
            int i = 0;
            if (indexOf == 0) {
                i = this.owner.settings.startTime;
            } else if (indexOf == 1) {
                i = this.owner.settings.endTime;
            }
            this.owner.settings.selectTime(indexOf, i);
        }
        return true;
    }
}
