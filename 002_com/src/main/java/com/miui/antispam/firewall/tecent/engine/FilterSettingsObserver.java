/*
 * Reacts to each content change by reapplying the service's call filter and then its SMS filter,
 * running on the given handler's thread.
 */
package com.miui.antispam.firewall.tecent.engine;

import android.database.ContentObserver;
import android.os.Handler;

class FilterSettingsObserver extends ContentObserver
{
  final FilterService service;

  FilterSettingsObserver(FilterService service, Handler handler)
  {
    super(handler);
    this.service = service;
  }

  @Override
  public void onChange(boolean selfChange)
  {
    this.service.applyCallFilter();
    this.service.applySmsFilter();
  }
}
