/*
 * Refreshes the per-slot activation statuses for MessagingPreferenceActivity in the background.
 * onPreExecute disables whichever of the three preferences exist. doInBackground writes each
 * queried status into the activity's activateStatus array. onPostExecute then calls
 * updateMxPreferences, so the activity can rebuild the preferences from that array. A slot whose
 * query is skipped or fails keeps its earlier value in the array.
 */
package com.android.mms.ui;

import android.os.AsyncTask;
import android.os.Bundle;

import normerio.miui.net.CloudManager;

import app.log.Log2;

class ActivateStatusQueryTask extends AsyncTask<Void, Void, Void>
{
  final MessagingPreferenceActivity activity;

  ActivateStatusQueryTask(MessagingPreferenceActivity paramMessagingPreferenceActivity)
  {
    this.activity = paramMessagingPreferenceActivity;
  }

  @Override
  protected Void doInBackground(Void[] paramArrayOfVoid)
  {
    int i = miui.msim.telephony2.TelephonyManagerFactory.getInstance(this.activity).getPhoneCount();
    if (miui.msim.telephony2.SimManagerFactory.getInstance(this.activity).hasAllSims())
    {
      // When hasAllSims() is true, every slot up to the count is queried, stopping early once the task is
      // cancelled. Otherwise only one slot is queried.
      for (int j = 0; (j < i) && (!isCancelled()); j++)
        queryActivateStatus(j);
    }
    else
      queryActivateStatus(miui.msim.telephony2.SimManagerFactory.getInstance(this.activity).getDefaultSubId());
    return null;
  }

  @Override
  protected void onPostExecute(Void paramVoid)
  {
    // If the task was cancelled, AsyncTask calls onCancelled instead of this method, so this
    // refresh is skipped.
    this.activity.updateMxPreferences();
  }

  @Override
  protected void onPreExecute()
  {
    // This runs on the main thread before any query, so the preferences cannot be changed while
    // statuses are fetched. Each of the three may be absent, hence the null checks.
    if (this.activity.firstMxPreference != null)
      this.activity.firstMxPreference.setEnabled(false);
    if (this.activity.secondMxPreference != null)
      this.activity.secondMxPreference.setEnabled(false);
    if (this.activity.thirdMxPreference != null)
      this.activity.thirdMxPreference.setEnabled(false);
  }

  private void queryActivateStatus(int paramInt)
  {
    // Slots with no subscriber ID are not queried, and their array entry is left unchanged.
    if (miui.msim.telephony2.TelephonyManagerFactory.getInstance(this.activity).getSubscriberId(paramInt) != null)
    {
      CloudManager.CloudManagerFuture<Bundle> localFuture = this.activity.mCloudManager.getActivateStatus(paramInt);
      try
      {
        int i = localFuture.getResult().getInt("activate_status");
        // paramInt indexes activateStatus directly. The array must therefore cover every slot
        // number queried, including the default sub ID when only one slot is queried.
        this.activity.activateStatus[paramInt] = i;
        return;
      }
      catch (Exception localException)
      {
        // The failure is only logged, so the array entry keeps its previous value.
        Log2.errorTaggedAlt("MessagingPreferenceActivity", "error when query activate status " + paramInt);
      }
    }
  }
}
