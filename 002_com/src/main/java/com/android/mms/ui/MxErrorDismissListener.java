/*
 * When the dialog it listens to is dismissed, refreshes the activity's preferences, clears the
 * stored activation error, and then records which state the user ended in.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

import com.xiaomi.mms.transaction.MxActivateService;

class MxErrorDismissListener
  implements DialogInterface.OnDismissListener
{
  final MessagingPreferenceActivity activity;

  MxErrorDismissListener(MessagingPreferenceActivity paramMessagingPreferenceActivity)
  {
    this.activity = paramMessagingPreferenceActivity;
  }

  @Override
  public void onDismiss(DialogInterface paramDialogInterface)
  {
    this.activity.updateMxPreferences();
    MxActivateService.clearActivateError(this.activity);
    MessagingPreferenceActivity localMessagingPreferenceActivity = this.activity;
    // The event name follows isMxEnabled as read after the error was cleared. When it is enabled
    // the event is evt_enable_mx_after_err, otherwise evt_disable_mx_after_err.
    localMessagingPreferenceActivity.trackEvent(MxActivateService.isMxEnabled(this.activity) ? "evt_enable_mx_after_err" : "evt_disable_mx_after_err");
  }
}
