/*
 * Dialog click listener that starts a new DeleteFolderTask, given this listener, on each click.
 * The owning RestoreClickListener stays reachable through this listener.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class ExecuteTaskListener
  implements DialogInterface.OnClickListener
{
  final RestoreClickListener owner;

  ExecuteTaskListener(RestoreClickListener paramRestoreClickListener)
  {
    owner = paramRestoreClickListener;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    new DeleteFolderTask(this).execute(new Void[0]);
  }
}
