/*
 * Handles the negative button of the area code dialog. It closes the dialog and, when no area code
 * is stored, turns auto IP back off by unchecking the switch, clearing the system flag and
 * restoring the prompt summary.
 */
package com.android.contacts.preference;

import android.text.TextUtils;
import android.view.View;

import ixtavex.android.app.AlertDialog;

import com.miui.selterix.R;

import normerio.miui.provider.ExtraSettings;

class AreaCodeClickListener implements View.OnClickListener {
    final MiuiAutoIpSetting setting;
    final AlertDialog alertDialog;

    AreaCodeClickListener(MiuiAutoIpSetting setting, AlertDialog alertDialog) {
        this.setting = setting;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.alertDialog.dismiss();
        String areaCode = ExtraSettings.System.getString(this.setting.getContentResolver(),
                "current_areacode", null);
        // A stored code means an earlier entry still holds, so in that case the switch is left as
        // it is.
        if (TextUtils.isEmpty(areaCode)) {
            this.setting.mAutoIpEnable.setChecked(false);
            this.setting.setIpEnabled(false);
            this.setting.mTextCurrentAreaCode.setSummary(R.string.autoip_set_current_areacode);
        }
    }
}
