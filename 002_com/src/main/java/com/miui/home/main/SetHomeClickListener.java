/*
 * Shows a confirmation dialog when clicked, built by StatusBarHelper from a string resource and an
 * icon. Its positive button runs AppSettingsDialogListener, which opens the current home app's
 * details screen. The negative button only closes the dialog.
 */
package com.miui.home.main;

import android.view.View;

import ixtavex.android.app.AlertDialog;
import ixtavex.android.app.AlertDialogBuilder;

import com.miui.home.prefs.StatusBarHelper;

class SetHomeClickListener implements View.OnClickListener {
    final LockHomeKeyActivity activity;

    SetHomeClickListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LockHomeKeyActivity lockhomekeyactivity = activity;
        String s = activity.getString(2131493510);
        AlertDialogBuilder builder = new AlertDialog.Builder(lockhomekeyactivity).setView(
                StatusBarHelper.inflateDialogView(lockhomekeyactivity, s, null, 2130838564,
                        null, null), 0, 0, 0, 0);
        // The listener keeps this object so it can reach the activity's currentHome when the
        // button is clicked.
        AppSettingsDialogListener listener = new AppSettingsDialogListener(this);
        builder.setPositiveButton(2131493532, listener)
                .setNegativeButton(2131493533, null).show();
    }
}
