/*
 * Orders preferences by the index that the settings fragment's providerIndex map gives each key.
 * Keys missing from the map all take LARGE_SENTINEL, so they compare equal to each other.
 */
package com.xiaomi.xmsf.account.ui;

import android.preference.Preference;

import java.util.Comparator;

class PreferenceOrderComparator implements Comparator<Preference> {
    final MiCloudSettingsFragment fragment;

    PreferenceOrderComparator(MiCloudSettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override // java.util.Comparator
    public int compare(Preference lhs, Preference rhs) {
        String leftKey = lhs.getKey();
        String rightKey = rhs.getKey();
        Integer left = fragment.providerIndex.get(leftKey);
        Integer right = fragment.providerIndex.get(rightKey);
        if (left == null) {
            left = MiCloudSettingsFragment.LARGE_SENTINEL;
        }
        if (right == null) {
            right = MiCloudSettingsFragment.LARGE_SENTINEL;
        }
        // signum turns the difference into -1, 0 or 1; for example, indexes 2 and 5 give -3, so
        // -1, and lhs sorts first.
        return Integer.signum(left.intValue() - right.intValue());
    }
}
