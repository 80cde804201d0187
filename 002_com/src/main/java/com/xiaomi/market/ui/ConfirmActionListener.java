/*
 * Dialog click handler that installs the owner's appInfo with its refInfo. It runs for any button,
 * because which is not checked. The owner's context must be an Activity, or the cast throws.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {
    final ActionButtonClickListener fragment;

    ConfirmActionListener(ActionButtonClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InstallHelper.installApp(fragment.owner.appInfo,
                                         fragment.owner.refInfo, (Activity) fragment.owner.getContext());
    }
}
