/*
 * Click callback that opens InternalWebActivity with two extras: a title taken from the recharge
 * license hint string and a fixed page URL for the recharge note.
 */
package com.miui.yellowpage.ui;

import android.content.Intent;

import com.miui.selterix.R;
import com.miui.yellowpage.activity.InternalWebActivity;
import com.miui.yellowpage.utils.ClickListener;

class InternalWebLicenseListener implements ClickListener {
    InternalWebLicenseListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    final RechargeFragment fragment;

    @Override
    public void onClick() {
        Intent intent = new Intent(this.fragment.mActivity, InternalWebActivity.class);
        intent.putExtra("web_title", this.fragment.getString(R.string.recharge_pay_hint_license));
        intent.putExtra("web_url", "http://web.example/portal/phone-recharge-note.html");
        // The activity is started through the fragment rather than through the activity, so the
        // fragment's own startActivity handles the launch.
        this.fragment.startActivity(intent);
    }
}
