package com.miui.antispam.firewall;

import android.preference.Preference;

import java.util.Arrays;

import normerio.miui.preference.RadioButtonPreference;

/** Stores the call blacklist action that BlacklistActionFragment's checked button names. */
class ClickHandler implements Preference.OnPreferenceClickListener {
    final BlacklistActionFragment fragment;
    final String[] titles;

    ClickHandler(BlacklistActionFragment fragment, String[] titles) {
        this.fragment = fragment;
        this.titles = titles;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        RadioButtonPreference button = (RadioButtonPreference) preference;
        if (button.isChecked()) {
            // Position 0 is action 2 and position 1 action 1, as the fragment's actionToIndex reads them.
            int index = Arrays.asList(titles).indexOf(button.getTitle().toString());
            if (index == 0) {
                storeAction(2);
            } else if (index == 1) {
                storeAction(1);
            }
        }
        return true;
    }

    void storeAction(int action) {
        miui.provider.QuietMode.setCallActOfBl(fragment.mActivity, action);
    }
}
