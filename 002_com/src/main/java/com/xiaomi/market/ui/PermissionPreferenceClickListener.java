/*
 * Preference click handler that shows EmailRegisterFragment with the KeyLabel's label and the
 * builder's trimmed text, using the fragment's fragment manager. The builder is read at click
 * time, so text appended after construction is included. Returning true marks the click as
 * handled.
 */
package com.xiaomi.market.ui;

import android.preference.Preference;

import com.xiaomi.market.model.KeyLabel;

class PermissionPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PermissionFragment fragment;
    final KeyLabel info;
    final StringBuilder builder;

    PermissionPreferenceClickListener(PermissionFragment fragment, KeyLabel info, StringBuilder display) {
        this.fragment = fragment;
        this.info = info;
        this.builder = display;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        EmailRegisterFragment.show(info.mLabel,
                                        builder.toString().trim(), fragment.getFragmentManager());
        return true;
    }
}
