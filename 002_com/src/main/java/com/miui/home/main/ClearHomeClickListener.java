/*
 * Click handler for the clear-default-home button that shows a confirmation dialog with the
 * remove-default warning and an icon resource. On OK it opens the app-details screen of the
 * current home's package, and Cancel only dismisses the dialog.
 */
package com.miui.home.main;

import android.view.View;

import ixtavex.android.app.AlertDialog;

import com.miui.home.R;
import com.miui.home.prefs.StatusBarHelper;

class ClearHomeClickListener implements View.OnClickListener {
    final LockHomeKeyActivity activity;

    ClearHomeClickListener(LockHomeKeyActivity paramClearDefaultHomeActivity) {
          this.activity = paramClearDefaultHomeActivity;
    }

    public void onClick(View paramView) {
       new AlertDialog.Builder(this.activity).setView(StatusBarHelper.inflateDialogView(this.activity, this.activity.getString(R.string.dialog_warning_removedefault), null, 2130838565, null, null), 0, 0, 0, 0).setPositiveButton(R.string.menu_msg_ok, new AppDetailsClickListener(this)).setNegativeButton(R.string.menu_msg_cancel, null).show();
    }
}
