package com.android.contacts.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The message action beside the unknown number: a new message to it, in this app's messaging. */
class SecondaryActionListener implements View.OnClickListener {
    final UnknownContactFragment fragment;

    SecondaryActionListener(UnknownContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", fragment.phoneNumber, null))
                .setPackage(fragment.mContext.getPackageName()));
    }
}
