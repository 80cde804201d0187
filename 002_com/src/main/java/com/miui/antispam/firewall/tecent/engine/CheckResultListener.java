/*
 * Receives the result of an update check and either passes the found update list to the service's
 * update manager or clears the service's updating flag so a later check can start.
 */
package com.miui.antispam.firewall.tecent.engine;

import pelmelix.common.module.update.CheckResult;
import pelmelix.common.module.update.ICheckListener;

class CheckResultListener
  implements ICheckListener
{
  final UpdateCheckTask updateTask;

  CheckResultListener(UpdateCheckTask task)
  {
    this.updateTask = task;
  }

  @Override
  public void onCheckStarted()
  {
  }

  @Override
  public void onCheckFinished(CheckResult result) {
    // A null result, a null list and an empty list all count as nothing to update.
    if ((result == null) || (result.mUpdateInfoList == null) || (result.mUpdateInfoList.size() == 0)) {
      this.updateTask.service.updating = false;
      return;
    }
    this.updateTask.service.updateManager.update(result.mUpdateInfoList, new UpdateResultListener(this));
  }

  @Override
  public void onCheckCanceled() {
    this.updateTask.service.updating = false;
  }

  @Override
  public void onCheckEvent(int arg1)
  {
  }
}
