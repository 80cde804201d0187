/*
 * Handles the cancel choice of the fee prompt. It unchecks the given checkbox preference, so the
 * setting goes back to off, and records the choice as an evt_fee_user_action event with the value
 * cancel.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

import ixtavex.android.preference.CheckBoxPreference;

class FeeCancelClickListener
  implements DialogInterface.OnClickListener
{
  final MessagingPreferenceActivity activity;
  final CheckBoxPreference preference;

  FeeCancelClickListener(MessagingPreferenceActivity paramMessagingPreferenceActivity, CheckBoxPreference paramCheckBoxPreference)
  {
    this.activity = paramMessagingPreferenceActivity;
    this.preference = paramCheckBoxPreference;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.preference.setChecked(false);
    this.activity.trackEventWithValue("evt_fee_user_action", "cancel");
  }
}
