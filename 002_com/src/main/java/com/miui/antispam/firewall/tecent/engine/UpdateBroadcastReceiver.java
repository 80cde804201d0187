/*
 * Starts the service's update check for every broadcast it receives, without looking at the
 * intent's action or extras.
 */
package com.miui.antispam.firewall.tecent.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateBroadcastReceiver extends BroadcastReceiver
{
  final FilterService service;

  UpdateBroadcastReceiver(FilterService service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    this.service.startUpdateCheck();
  }
}
