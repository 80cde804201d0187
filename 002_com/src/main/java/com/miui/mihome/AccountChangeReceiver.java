package com.miui.mihome;

import android.view.View;

/**
 * The close button of the FAQ screen: leaves the screen.
 */
class AccountChangeReceiver implements View.OnClickListener {
    final MiHomeFAQActivity activity;

    AccountChangeReceiver(MiHomeFAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
