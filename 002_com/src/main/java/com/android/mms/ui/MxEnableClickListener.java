/*
 * Handles a dialog button by enabling the feature through MxActivateService.setMxEnabled(activity,
 * true). The button index is not checked, so any button wired to this listener enables it.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

import com.xiaomi.mms.transaction.MxActivateService;

class MxEnableClickListener
  implements DialogInterface.OnClickListener
{
  final MessagingPreferenceActivity activity;

  MxEnableClickListener(MessagingPreferenceActivity paramMessagingPreferenceActivity)
  {
    this.activity = paramMessagingPreferenceActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    MxActivateService.setMxEnabled(this.activity, true);
  }
}
