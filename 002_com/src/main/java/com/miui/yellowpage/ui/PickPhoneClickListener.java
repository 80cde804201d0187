package com.miui.yellowpage.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/** Picks a phone number from the contacts; the recharge screen takes it in onActivityResult (1). */
class PickPhoneClickListener implements View.OnClickListener {
    final RechargeFragment fragment;

    PickPhoneClickListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1);
    }
}
