/*
 * Click handler for the set-default-home button that shows a confirmation dialog with a warning
 * text and an icon resource. On OK it hands off to a listener that opens the system chooser for
 * home activities, and Cancel just dismisses the dialog.
 */
package com.miui.home.main;

import android.view.View;

import ixtavex.android.app.AlertDialog;

import com.miui.home.R;
import com.miui.home.prefs.StatusBarHelper;

class ChooseHomeClickListener implements View.OnClickListener {
   final LockHomeKeyActivity activity;

   ChooseHomeClickListener(LockHomeKeyActivity paramDefaultHomeActivity) {
           this.activity = paramDefaultHomeActivity;
   }

   public void onClick(View paramView) {
           new AlertDialog.Builder(this.activity).setView(StatusBarHelper.inflateDialogView(this.activity, this.activity.getString(R.string.dialog_warning_setdefault), null, 2130838566, null, null), 0, 0, 0, 0).setPositiveButton(R.string.menu_msg_ok, new ResolverClickListener(this)).setNegativeButton(R.string.menu_msg_cancel, null).show();
   }
}
