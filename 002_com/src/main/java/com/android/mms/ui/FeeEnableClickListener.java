/*
 * Handles the enable choice of the fee prompt for one SIM index. It asks MxActivateService to
 * activate that index and records an evt_fee_user_action event with the value enable.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

import com.xiaomi.mms.transaction.MxActivateService;

class FeeEnableClickListener
  implements DialogInterface.OnClickListener
{
  final MessagingPreferenceActivity activity;
  final int simIndex;

  FeeEnableClickListener(MessagingPreferenceActivity paramMessagingPreferenceActivity, int paramInt)
  {
    this.activity = paramMessagingPreferenceActivity;
    this.simIndex = paramInt;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    MxActivateService.activateMx(this.activity, this.simIndex, true, true);
    this.activity.trackEventWithValue("evt_fee_user_action", "enable");
    // updateMxPreferences runs right after activateMx returns, so the preferences show whatever
    // state that call has left.
    this.activity.updateMxPreferences();
  }
}
