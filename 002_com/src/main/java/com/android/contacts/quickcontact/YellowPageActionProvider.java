package com.android.contacts.quickcontact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miui.selterix.R;

/** Opens the yellow page's entry for the bare number. */
class YellowPageActionProvider extends ContactEntry {
    private final Bundle data;

    YellowPageActionProvider(QuickContactActivity activity, Context context, Bundle data) {
        super(context, "vnd.android.cursor.item/phone_v2");
        this.data = data;
    }

    @Override
    public CharSequence getBody() {
        return context.getString(R.string.people_tab_yellow_page);
    }

    @Override
    public Intent getIntent() {
        Intent intent = new Intent("com.miui.yellowpage.action.VIEW");
        intent.putExtra("com.miui.yellowpage.extra.number", data.getString("phone"));
        intent.putExtra("source", "qcb");
        return intent;
    }
}
