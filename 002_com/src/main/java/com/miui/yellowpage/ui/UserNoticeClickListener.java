/*
 * Dialog button handler that stores the user notice as accepted in settings, then rebuilds the
 * fragment's requests and reloads. Any button runs it, since whichButton is not checked.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;

import com.miui.yellowpage.utils.SettingsHelper;

class UserNoticeClickListener implements DialogInterface.OnClickListener {
    final QueryHost fragment;

    UserNoticeClickListener(QueryHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        SettingsHelper.setBooleanPref(this.fragment.mActivity, "pref_show_user_notice_yp_detail", true);
        this.fragment.mLoader.setRequests(this.fragment.buildRequests());
        this.fragment.mLoader.reload();
    }
}
