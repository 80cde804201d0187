/*
 * Marks the service as updating, then asks its update manager to check, with a CheckResultListener
 * receiving the outcome.
 */
package com.miui.antispam.firewall.tecent.engine;

class UpdateCheckTask
  implements Runnable
{
  final FilterService service;

  UpdateCheckTask(FilterService service)
  {
    this.service = service;
  }

  @Override
  public void run()
  {
    this.service.updating = true;
    this.service.updateManager.check(4L, new CheckResultListener(this));
  }
}
