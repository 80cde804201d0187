package com.android.contacts.detail;

import android.content.DialogInterface;

import miui.provider.CallFilter;

/** Confirms "remove from blacklist" on the unknown-number screen. */
class RemoveBlacklistListener implements DialogInterface.OnClickListener {
    final UnknownContactFragment fragment;

    RemoveBlacklistListener(UnknownContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallFilter.removeFromBlacklist(fragment.mContext, fragment.phoneNumber);
        // The bar is prepared again, so that it offers the other of add and remove.
        ((normerio.miui.v5.app.MiuiActivity) fragment.getActivity()).getMenuBar().open(false);
    }
}
