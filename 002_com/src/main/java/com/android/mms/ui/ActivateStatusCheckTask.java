/*
 * Queries the activation status for the activity's SIM slot through CloudManager on a background
 * thread, then acts on the result on the main thread. A status of 4 or 2 turns the feature on
 * directly through MxActivateService. Any other value, including -1 after a failed query, shows a
 * confirm dialog whose positive button is handled by ActivateClickListener2.
 */
package com.android.mms.ui;

import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.miui.selterix.R;
import com.xiaomi.mms.transaction.MxActivateService;

import normerio.miui.net.CloudManager;

class ActivateStatusCheckTask extends AsyncTask<Void, Void, Integer>
{
  final SingleRecipientConversationActivity activity;

  ActivateStatusCheckTask(SingleRecipientConversationActivity paramSingleRecipientConversationActivity)
  {
    this.activity = paramSingleRecipientConversationActivity;
  }

  @Override
  protected Integer doInBackground(Void[] paramArrayOfVoid)
  {
    CloudManager.CloudManagerFuture<Bundle> localFuture = CloudManager.get(this.activity)
        .getActivateStatus(MessageUtils.getSlotId(this.activity));
    int i;
    try
    {
      // getResult() blocks this background thread until the future completes. Any exception thrown
      // while waiting or reading the bundle falls into the catch below.
      i = localFuture.getResult().getInt("activate_status");
    }
    catch (Exception localException)
    {
      Log.e("SingleRecipientCA", "error when query activate status:" + localException.getMessage());
      // -1 matches neither accepted status, so a failed query ends in the dialog rather than
      // enabling.
      i = -1;
    }
    return Integer.valueOf(i);
  }

  @Override
  protected void onPostExecute(Integer paramInteger)
  {
    if ((paramInteger.intValue() == 4) || (paramInteger.intValue() == 2))
    {
      MxActivateService.setMxEnabled(this.activity, true);
      return;
    }
    FragmentTransaction localFragmentTransaction = this.activity.getFragmentManager().beginTransaction();
    ConfirmDialogFragment localConfirmDialogFragment = new ConfirmDialogFragment();
    // The listener receives this task, and through it the activity.
    localConfirmDialogFragment.setPositiveButton(R.string.mx_btn_enable, new ActivateClickListener2(this));
    localConfirmDialogFragment.setNegativeButton(android.R.string.cancel, null);
    localConfirmDialogFragment.show(localFragmentTransaction, "ACTIVATE_MX_DIALOG");
  }
}
