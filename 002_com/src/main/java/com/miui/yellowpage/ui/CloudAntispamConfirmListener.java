/*
 * Dialog click handler that switches cloud antispam on: it writes the system setting, checks the
 * fragment's preference and sets its summary, then saves a boolean flag through SettingsHelper.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;

import com.miui.yellowpage.R;
import com.miui.yellowpage.utils.SettingsHelper;

import normerio.miui.provider.ExtraSettings;

class CloudAntispamConfirmListener implements DialogInterface.OnClickListener {
    final YellowPageSettingsFragment fragment;

    CloudAntispamConfirmListener(YellowPageSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is never read, so any button wired to this listener enables the
        // service.
        ExtraSettings.System.setCloudAntispam(this.fragment.getActivity(), true);
        this.fragment.antispamPref.setChecked(true);
        this.fragment.antispamPref.setSummary(R.string.block_status_cloud_service_on);
        // Stores true under this key only after the service has been switched on.
        SettingsHelper.setBooleanPref(this.fragment.getActivity(), "pref_show_user_notice_enable_identify", true);
    }
}
