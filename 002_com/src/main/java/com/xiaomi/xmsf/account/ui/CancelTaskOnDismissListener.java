/*
 * Cancels the given LoginTask, interrupting it if running, whenever the dialog it listens to is
 * dismissed.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class CancelTaskOnDismissListener implements DialogInterface.OnDismissListener {
  final LoginTask task;

  CancelTaskOnDismissListener(LoginTask task) {
    this.task = task;
  }

  public void onDismiss(DialogInterface dialog) {
    this.task.cancel(true);
  }
}
