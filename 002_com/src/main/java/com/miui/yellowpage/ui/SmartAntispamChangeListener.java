/*
 * Preference change listener that writes the new switch value to the cloud antispam setting and
 * sets the preference summary to the matching on or off text.
 */
package com.miui.yellowpage.ui;

import android.preference.Preference;

import com.miui.selterix.R;

import miui.provider.MessageSettings;

class SmartAntispamChangeListener implements Preference.OnPreferenceChangeListener {
    final AntispamSettingsFragment fragment;

    SmartAntispamChangeListener(AntispamSettingsFragment antispamSettingsFragment) {
        this.fragment = antispamSettingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object objValue) {
        // The new value must be a Boolean, as a checkbox or switch preference supplies. Any other
        // type throws ClassCastException.
        if (((Boolean) objValue).booleanValue()) {
            MessageSettings.setCloudAntispamEnabled(this.fragment.getActivity(), true);
            this.fragment.antispamPref.setSummary(R.string.turn_on_smart_antispam_summary_on);
        } else {
            MessageSettings.setCloudAntispamEnabled(this.fragment.getActivity(), false);
            this.fragment.antispamPref.setSummary(R.string.turn_on_smart_antispam_summary_off);
        }
        // Returning true lets the preference save and show the new checked state.
        return true;
    }
}
