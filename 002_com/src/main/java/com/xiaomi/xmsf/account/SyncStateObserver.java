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
    boolean bool1 = this.service.isMasterSyncEnabled();
    if (this.service.masterSwitchOn != bool1)
    {
      this.service.masterSwitchOn = bool1;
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
      boolean bool2 = this.service.isSubSyncEnabled(localAccount);
      if (this.service.subSwitchOn != bool2)
      {
        this.service.subSwitchOn = bool2;
        Log.d("AlertSyncService", "sync state observer mSubSwitch = " + this.service.subSwitchOn);
        if (this.service.masterSwitchOn)
        {
          this.service.resetAlarm();
        }
      }
    }
  }
}
