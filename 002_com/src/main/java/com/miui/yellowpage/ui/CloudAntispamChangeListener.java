/*
 * Turns a preference toggle into the cloud antispam system setting, then sets the fragment's
 * antispam preference summary to the on or off text to match.
 */
package com.miui.yellowpage.ui;

import android.preference.Preference;

import com.miui.yellowpage.R;

import normerio.miui.provider.ExtraSettings;

class CloudAntispamChangeListener implements Preference.OnPreferenceChangeListener {
    final YellowPageSettingsFragment fragment;

    CloudAntispamChangeListener(YellowPageSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        // The new value is cast to Boolean, so this listener only suits two-state preferences; any
        // other value type throws ClassCastException.
        if (((Boolean) value).booleanValue()) {
            ExtraSettings.System.setCloudAntispam(this.fragment.getActivity(), true);
            this.fragment.antispamPref.setSummary(R.string.block_status_cloud_service_on);
        } else {
            ExtraSettings.System.setCloudAntispam(this.fragment.getActivity(), false);
            this.fragment.antispamPref.setSummary(R.string.block_status_cloud_service_off);
        }
        // Returning true accepts the change for both branches, so the preference always keeps the
        // new state.
        return true;
    }
}
