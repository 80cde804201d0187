/*
 * Dialog button handler that starts activation for each account slot counted by its owner, then
 * turns on find-device for the fragment's account.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.xiaomi.xmsf.account.ActivateService;
import com.xiaomi.xmsf.account.MiCloudTaskService;

class ActivateAllListener implements DialogInterface.OnClickListener {
    final ActivateCheckListener owner;

    ActivateAllListener(ActivateCheckListener ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = owner.fragment.getActivity();
        // Every index from 0 to accountCount - 1 gets an activation request with the flag true; a
        // count of zero starts none but still enables find-device.
        for (int j = 0; j < owner.accountCount; j++) {
            ActivateService.startActivate(owner.fragment.getActivity(), j, true);
        }
        MiCloudTaskService.setFindDeviceEnabled(activity, owner.fragment.mAccount, true);
    }
}
