/*
 * Handles a tap on the app action area's button. If the app info reports a signature mismatch, it
 * shows a confirmation dialog whose OK button runs ConfirmActionListener. Otherwise it hands the
 * app to InstallHelper.installApp, with the area's status source as the reference.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.view.View;

import ixtavex.android.app.AlertDialog;

class ActionButtonClickListener implements View.OnClickListener {
    final AppActionArea actionArea;

    ActionButtonClickListener(AppActionArea actionArea) {
        this.actionArea = actionArea;
    }

    @Override
    public void onClick(View v) {
        if (this.actionArea.appInfo.isSignatureMismatch()) {
            // Cancel has no listener, so it only dismisses the dialog. When the dialog is shown,
            // this tap does not reach installApp.
            new AlertDialog.Builder(this.actionArea.getContext()).setTitle(this.actionArea.getContext().getString(2131493036)).setMessage(this.actionArea.getContext().getString(2131493037)).setNegativeButton(this.actionArea.getContext().getString(android.R.string.cancel), null).setPositiveButton(this.actionArea.getContext().getString(android.R.string.ok), new ConfirmActionListener(this)).show();
            return;
        }
        // The cast requires the area's context to be an Activity, because installApp may show
        // dialog fragments through its FragmentManager.
        InstallHelper.installApp(this.actionArea.appInfo, this.actionArea.statusSource, (Activity) this.actionArea.getContext());
    }
}
