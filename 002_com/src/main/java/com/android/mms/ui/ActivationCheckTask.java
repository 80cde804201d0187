/*
 * Runs in the background to query CloudManager for an activation status on each SIM slot that has
 * a subscriber id, and folds the per-slot statuses into one code: 2, 3 or -1. Back on the UI
 * thread, a code of 2 or 3 shows a reminder dialog. The dialog's positive button goes to
 * ActivateClickListener, with a flag that tells the two codes apart. Showing the dialog also
 * stores the current time in default preferences and records an analytics event. mActivity serves
 * both phases, and it is checked with isFinishing before any dialog is built.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import com.android.mms.analytics.AnalyticsKeys;
import com.android.mms.analytics.AnalyticsTracker;
import normerio.miui.net.CloudManager;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.NoActivateAccountException;
import normerio.miui.net.exception.OperationCancelledException;
import miui.widget.SimpleDialogFragment;

class ActivationCheckTask extends AsyncTask<Void, Void, Integer>
{
  /**
   * Obtained once in the constructor from the activity and used by doInBackground for every slot's
   * status query.
   */
  private CloudManager mCloudManager;
  Activity mActivity;

  public ActivationCheckTask(Activity paramActivity)
  {
    mActivity = paramActivity;
    mCloudManager = CloudManager.get(mActivity);
  }

  @Override
  protected Integer doInBackground(Void[] paramArrayOfVoid)
  {
    miui.msim.telephony2.TelephonyBackend localTelephonyBackend = miui.msim.telephony2.TelephonyManagerFactory.getInstance(mActivity);
    int i = localTelephonyBackend.getPhoneCount();
    // One status per phone slot, indexed by slot number, so slot j's result lands in
    // arrayOfInt[j].
    int[] arrayOfInt = new int[i];
    // Every slot starts at -1, so a slot that is skipped or whose query throws counts as having no
    // status.
    for (int j = 0; j < i; j++)
      arrayOfInt[j] = -1;
    for (int j = 0; j < i; j++)
    {
      Bundle localBundle;
      // A slot with an empty or null subscriber id is skipped and keeps -1.
      if (TextUtils.isEmpty(localTelephonyBackend.getSubscriberId(j)))
        continue;
      CloudManager.CloudManagerFuture<Bundle> localResultFuture = mCloudManager.getActivateStatus(j);
      // Each of the four failures below is only logged, so that slot keeps -1 and the loop goes on
      // to the next slot.
      try
      {
        localBundle = (Bundle)localResultFuture.getResult();
        arrayOfInt[j] = localBundle.getInt("activate_status");
      }
      catch (NoActivateAccountException localNoActivateAccountException)
      {
        Log.d("MmsTabActivity", "error when query activate status, NoActivateAccountException: " + localNoActivateAccountException.getMessage());
      }
      catch (CloudServiceFailureException localCloudServiceFailureException)
      {
        Log.d("MmsTabActivity", "error when query activate status, CloudServiceFailureException: " + localCloudServiceFailureException.getMessage());
      }
      catch (IOException localIOException)
      {
        Log.d("MmsTabActivity", "error when query activate status, IOException: " + localIOException.getMessage());
      }
      catch (OperationCancelledException localOperationCancelledException)
      {
        Log.d("MmsTabActivity", "error when query activate status, OperationCancelledException: " + localOperationCancelledException.getMessage());
      }
    }
    // With two or more slots only the first two are read. A 2 on either slot wins, 3 is returned
    // only when both report 3, and anything else gives -1. For example, {3, -1} yields -1 and {-1,
    // 2} yields 2.
    if (i > 1)
    {
      if ((arrayOfInt[0] == 2) || (arrayOfInt[1] == 2))
        return Integer.valueOf(2);
      if ((arrayOfInt[0] == 3) && (arrayOfInt[1] == 3))
        return Integer.valueOf(3);
      return Integer.valueOf(-1);
    }
    // A single slot passes its own status through when it is 2 or 3. A device with no slots falls
    // through to -1.
    if (i > 0)
    {
      if (arrayOfInt[0] == 2)
        return Integer.valueOf(2);
      if (arrayOfInt[0] == 3)
        return Integer.valueOf(3);
      return Integer.valueOf(-1);
    }
    return Integer.valueOf(-1);
  }

  @Override
  protected void onPostExecute(Integer paramInteger)
  {
    // Nothing is shown for -1 or any other code, or once the activity is finishing.
    if (((paramInteger.intValue() == 2) || (paramInteger.intValue() == 3)) && (!mActivity.isFinishing()))
    {
      SimpleDialogFragment.AlertDialogFragmentBuilder localAlertDialogFragmentBuilder = new SimpleDialogFragment.AlertDialogFragmentBuilder(1);
      localAlertDialogFragmentBuilder.setTitle(mActivity.getString(com.miui.selterix.R.string.mx_enable));
      boolean bool;
      // Code 2 uses the enable message and a false flag. Code 3 sets the flag true and picks one
      // of two activate messages based on CloudManager.isSimSupported.
      if (paramInteger.intValue() == 2)
      {
        localAlertDialogFragmentBuilder.setMessage(mActivity.getString(com.miui.selterix.R.string.mx_enable_popup_msg));
        bool = false;
      }
      else
      {
        bool = true;
        localAlertDialogFragmentBuilder.setMessage(mActivity.getString(CloudManager.isSimSupported(mActivity) ? com.miui.selterix.R.string.mx_activate_popup_msg : com.miui.selterix.R.string.mx_activate_int_popup_msg));
      }
      SimpleDialogFragment localSimpleDialogFragment = localAlertDialogFragmentBuilder.create();
      localSimpleDialogFragment.setPositiveButton(com.miui.selterix.R.string.mx_btn_enable_now, new ActivateClickListener(this, bool));
      localSimpleDialogFragment.setNegativeButton(android.R.string.cancel, null);
      localSimpleDialogFragment.show(mActivity.getFragmentManager(), "ACTIVATION_REMINDER_DIALOG");
      // The reminder time is written with commit, which saves synchronously, each time the dialog
      // is shown.
      PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putLong("last_activation_reminder_time", System.currentTimeMillis()).commit();
      // The analytics key follows the same flag: the with-message key for code 3 and the plain key
      // for code 2.
      AnalyticsTracker.trackEvent(mActivity, bool ? AnalyticsKeys.MX_ACTIVATION_REMINDER_WITH_MSG : AnalyticsKeys.MX_ACTIVATION_REMINDER);
    }
  }
}
