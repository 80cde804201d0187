package com.miui.yellowpage.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.miui.antispam.firewall.BlacklistHelper;

/**
 * OK of the add-to-blacklist dialog: puts the number on the firewall blacklist.
 */
class AddBlacklistListener implements DialogInterface.OnClickListener {
    private final String number;
    private final Context context;

    AddBlacklistListener(String number, Context context) {
        this.number = number;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BlacklistHelper.addBlacklistNumbers(this.context, new String[] {this.number});
    }
}
