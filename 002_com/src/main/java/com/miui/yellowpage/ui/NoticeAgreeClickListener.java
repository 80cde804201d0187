/*
 * Handles the positive button of the user-notice dialog on the detail screen. It first records the
 * consent preference as true, then replaces the fragment loader's requests with freshly built ones
 * and reloads. Reload runs only after setRequests.
 */
package com.miui.yellowpage.ui;

import android.content.DialogInterface;

import com.miui.yellowpage.utils.SettingsHelper;

class NoticeAgreeClickListener implements DialogInterface.OnClickListener {
    final DetailFragment fragment;

    NoticeAgreeClickListener(DetailFragment that) {
        this.fragment = that;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsHelper.setBooleanPref(this.fragment.mContext, "pref_show_user_notice_yp_detail", true);
        this.fragment.mLoader.setRequests(this.fragment.buildRequests());
        this.fragment.mLoader.reload();
    }
}
