/*
 * Handles the positive button of the set-home dialog by opening the app details screen for the
 * package of the activity's current home component.
 */
package com.miui.home.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.miui.home.prefs.StatusBarHelper;

class AppSettingsDialogListener implements DialogInterface.OnClickListener {
    final SetHomeClickListener owner;

    AppSettingsDialogListener(SetHomeClickListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // currentHome is read when the button is clicked, and it must be non-null with a component
        // name by then.
        String packageName = owner.activity.currentHome.componentName.getPackageName();
        Intent intent = StatusBarHelper.createAppDetailsIntent(owner.activity, packageName);
        owner.activity.startActivity(intent);
    }
}
