package com.miui.yellowpage.utils;

import android.content.Context;
import android.content.DialogInterface;

import miui.provider.CallFilter;

/**
 * OK of the remove-from-blacklist dialog: takes the number off the firewall blacklist.
 */
class RemoveBlacklistListener implements DialogInterface.OnClickListener {
    private final String number;
    private final Context context;

    RemoveBlacklistListener(String number, Context context) {
        this.number = number;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallFilter.removeFromBlacklist(this.context, this.number);
    }
}
