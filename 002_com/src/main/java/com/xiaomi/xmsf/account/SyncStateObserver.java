/*
 * Runs when sync settings may have changed and resets the service's alarm only when a cached
 * switch flips. If the master sync state differs from masterSwitchOn, it stores the new value and
 * resets the alarm when an account exists. Only when the master state is unchanged and an account
 * exists does it compare the account's sub sync state with subSwitchOn. A change there is stored,
 * and the alarm is reset only while the master switch is on.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.util.Log;

import normerio.miui.accounts.ExtraAccountManager;

class SyncStateObserver implements Runnable
{
  final AlertSyncService service;

  SyncStateObserver(AlertSyncService paramAlertSyncService)
  {
    this.service = paramAlertSyncService;
  }

  @Override
  public void run()
  {
    Account localAccount = ExtraAccountManager.getXiaomiAccount(this.service);
    boolean masterSyncEnabled = this.service.isMasterSyncEnabled();
    if (this.service.masterSwitchOn != masterSyncEnabled)
    {
      this.service.masterSwitchOn = masterSyncEnabled;
      Log.d("AlertSyncService", "sync state observer mMasterSwitch = " + this.service.masterSwitchOn);
      if (localAccount != null)
      {
        this.service.resetAlarm();
      }
      else
      {
        Log.d("AlertSyncService", "sync state observer no xiaomi account");
      }
    }
    else if (localAccount == null)
    {
      Log.d("AlertSyncService", "sync state observer no xiaomi account");
    }
    else
    {
      boolean subSyncEnabled = this.service.isSubSyncEnabled(localAccount);
      if (this.service.subSwitchOn != subSyncEnabled)
      {
        this.service.subSwitchOn = subSyncEnabled;
        Log.d("AlertSyncService", "sync state observer mSubSwitch = " + this.service.subSwitchOn);
        if (this.service.masterSwitchOn)
        {
          this.service.resetAlarm();
        }
      }
    }
  }
}
