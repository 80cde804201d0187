/*
 * Binds the SIM at one index to the device account on a background thread and reports the outcome
 * as a result code. doInBackground first blocks on that SIM's latch in the service. It then checks
 * activation under the SIM's lock and, only when the SIM is activated, calls the service's bindSim
 * with the phone, pass token and security stored for that index. onPostExecute sends the returned
 * code with EVENT_BIND_SIM, together with the stored phone, phone ticket and SIM user id.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import normerio.miui.accounts.ExtraAccountManager;

class BindSimTask extends AsyncTask<Void, Void, Integer>
{
  final ActivateService service;
  private final int mSimIndex;

  BindSimTask(ActivateService service, int simIndex)
  {
    this.service = service;
    this.mSimIndex = simIndex;
  }

  @Override
  protected Integer doInBackground(Void[] arrayOfVoid)
  {
    Integer result = null;
    // Blocks the worker thread until the service releases this SIM's latch, so the checks below
    // see state settled by the service.
    this.service.awaitLatch(this.service.simLatches.get(this.mSimIndex));
    Account localAccount = ExtraAccountManager.getXiaomiAccount(this.service);
    if (localAccount == null)
    {
      Log.w("ActivateService", "no Xiaomi account on device, failed to bind SIM");
      // Code 7 means no account was found; neither the lock nor bindSim is used in that case.
      result = Integer.valueOf(7);
    }
    else
    {
      synchronized (this.service.simLocks.get(this.mSimIndex))
      {
        if (!this.service.isSimActivated(this.mSimIndex))
        {
          Log.w("ActivateService", "sim not activated");
          // The failure notification is shown only when the SIM is inserted and its latch is
          // already at zero; otherwise code 3 is returned silently.
          if ((ActivateService.simInsertStates.get(this.mSimIndex).booleanValue()) && (this.service.simLatches.get(this.mSimIndex).getCount() <= 0L))
          {
            Log.w("ActivateService", "notify sim not activated");
            this.service.showActivateFailNotification(this.mSimIndex, localAccount);
          }
          return Integer.valueOf(3);
        }
      }
      // Read after the per-SIM lock is released, from the shared static per-SIM table in
      // ActivateService.
      ActivateInfo localActivateInfo = ActivateService.activateInfos.get(this.mSimIndex);
      if (this.service.bindSim(this.mSimIndex, localAccount, localActivateInfo.activatePhone, localActivateInfo.passToken, localActivateInfo.userSecurity))
        result = Integer.valueOf(0);
      else
        result = Integer.valueOf(4);
    }
    return result;
  }

  @Override
  protected void onPostExecute(Integer result)
  {
    ActivateInfo localActivateInfo = ActivateService.activateInfos.get(this.mSimIndex);
    Bundle localBundle = new Bundle();
    localBundle.putString("activate_phone", localActivateInfo.activatePhone);
    localBundle.putString("phone_ticket", ActivateService.phoneTickets.get(this.mSimIndex));
    localBundle.putString("sim_id", localActivateInfo.simUserId);
    localBundle.putInt("sim_index", this.mSimIndex);
    this.service.notifyResultBundle(ActivateService.EVENT.EVENT_BIND_SIM, result.intValue(), localBundle);
  }
}
