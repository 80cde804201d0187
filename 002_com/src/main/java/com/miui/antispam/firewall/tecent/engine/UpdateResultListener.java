/*
 * Ends the update flow. When an update finishes, it sends FilterService a "setIncomingSmsFilter"
 * start request so the incoming SMS filter is applied again. On finish or cancel, it clears the
 * service's updating flag.
 */
package com.miui.antispam.firewall.tecent.engine;

import android.content.Intent;

import ming.util.PackageUtil;

import pelmelix.common.module.update.IUpdateListener;
import pelmelix.common.module.update.UpdateInfo;

class UpdateResultListener
  implements IUpdateListener
{
  final CheckResultListener checkListener;

  UpdateResultListener(CheckResultListener listener)
  {
    this.checkListener = listener;
  }

  @Override
  public void onUpdateFinished()
  {
    Intent intent = new Intent(this.checkListener.updateTask.service, FilterService.class);
    intent.setAction("setIncomingSmsFilter");
    this.checkListener.updateTask.service.startService(PackageUtil.processPackageScope(this.checkListener.updateTask.service, intent));
    // The flag is cleared only after the start request, so it stays set until the follow-up
    // service call has been issued.
    this.checkListener.updateTask.service.updating = false;
  }

  @Override
  public void onUpdateStarted()
  {
  }

  @Override
  public void onProgressChanged(UpdateInfo info, int arg1)
  {
  }

  @Override
  public void onUpdateCanceled() {
    this.checkListener.updateTask.service.updating = false;
  }

  @Override
  public void onUpdateEvent(UpdateInfo info, int event)
  {
  }
}
