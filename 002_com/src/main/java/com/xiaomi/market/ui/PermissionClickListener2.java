/*
 * Preference click handler that passes the permission's label and the collected permission text to
 * EmailRegisterFragment.show. The text is read and trimmed at click time, so anything appended to
 * the builder before the click is included.
 */
package com.xiaomi.market.ui;

import android.preference.Preference;

import com.xiaomi.market.model.KeyLabel;

class PermissionClickListener2 implements Preference.OnPreferenceClickListener {
    final PermissionFragment fragment;
    final StringBuilder permissionsText;
    final KeyLabel permission;

    PermissionClickListener2(PermissionFragment fragment, KeyLabel keyLabel, StringBuilder stringBuilder) {
        this.fragment = fragment;
        this.permission = keyLabel;
        this.permissionsText = stringBuilder;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        EmailRegisterFragment.show(this.permission.mLabel, this.permissionsText.toString().trim(), this.fragment.getFragmentManager());
        // Returning true marks the click as handled.
        return true;
    }
}
