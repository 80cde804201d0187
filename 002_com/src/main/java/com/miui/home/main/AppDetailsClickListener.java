/*
 * Dialog button handler that opens the system app-details screen for the package of the current
 * home entry, which it reaches through the owning click listener's activity.
 */
package com.miui.home.main;

import android.content.DialogInterface;

import com.miui.home.prefs.StatusBarHelper;

class AppDetailsClickListener implements DialogInterface.OnClickListener {
    final ClearHomeClickListener owner;

    AppDetailsClickListener(ClearHomeClickListener paramClearDefaultHomeActivity) {
            this.owner = paramClearDefaultHomeActivity;
    }

    /**
     * Relies on currentHome being non-null, and the clear button that leads here is enabled only
     * then.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.owner.activity.startActivity(StatusBarHelper.createAppDetailsIntent(this.owner.activity, this.owner.activity.currentHome.componentName.getPackageName()));
    }
}
