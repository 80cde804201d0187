package com.android.contacts.quickcontact;

import android.content.Context;
import android.content.Intent;

import com.miui.selterix.R;

import java.util.List;

/** Puts the contact's numbers on the firewall blacklist (antispam's AddAntiSpam asks first). */
class FirewallActionProvider extends ContactEntry {
    private final List<? extends CharSequence> numbers;

    FirewallActionProvider(QuickContactActivity activity, Context context, List<? extends CharSequence> numbers) {
        super(context, "vnd.android.cursor.item/firewall-log");
        this.numbers = numbers;
    }

    @Override
    public CharSequence getBody() {
        return context.getString(R.string.dlg_add_blacklist);
    }

    @Override
    public Intent getIntent() {
        String[] list = new String[numbers.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = numbers.get(i).toString();
        }
        Intent intent = new Intent("android.intent.action.ADD_FIREWALL");
        intent.setType("vnd.android.cursor.item/firewall-blacklist");
        intent.putExtra("numbers", list);
        return intent;
    }
}
