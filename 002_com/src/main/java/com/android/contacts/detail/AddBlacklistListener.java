package com.android.contacts.detail;

import android.content.DialogInterface;

import com.miui.antispam.firewall.BlacklistHelper;

/** Confirms "add to blacklist" on the unknown-number screen: the number goes on the firewall's blacklist. */
class AddBlacklistListener implements DialogInterface.OnClickListener {
    final UnknownContactFragment fragment;

    AddBlacklistListener(UnknownContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BlacklistHelper.addBlacklistNumbers(fragment.mContext, new String[] {fragment.phoneNumber});
        // The bar is prepared again, so that it offers the other of add and remove.
        ((normerio.miui.v5.app.MiuiActivity) fragment.getActivity()).getMenuBar().open(false);
    }
}
