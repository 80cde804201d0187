/*
 * Handles the dialog's positive button. It turns cloud antispam on in message settings and shows
 * the fragment's preference as checked, with the "on" summary.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;

import com.miui.selterix.R;
import com.miui.yellowpage.utils.SettingsHelper;

import miui.provider.MessageSettings;

class AntispamEnableClickListener implements DialogInterface.OnClickListener {
    final AntispamSettingsFragment fragment;

    AntispamEnableClickListener(AntispamSettingsFragment antispamSettingsFragment) {
        this.fragment = antispamSettingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        MessageSettings.setCloudAntispamEnabled(this.fragment.getActivity(), true);
        this.fragment.antispamPref.setChecked(true);
        this.fragment.antispamPref.setSummary(R.string.turn_on_smart_antispam_summary_on);
        // Also stores a boolean flag in the app's preferences. The key string is used as written,
        // so any code reading this flag must use the same key.
        SettingsHelper.setBooleanPref(this.fragment.getActivity(), "pref_show_user_notice_enable_identify", true);
    }
}
