/*
 * A deferred task that binds the captured app info into the update listener's item when it runs.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppInfo;

class ListAppAddRunnable implements Runnable {
 final UpdateAppItemListener host;
 final AppInfo info;

 ListAppAddRunnable(UpdateAppItemListener updateAppItemListener, AppInfo appInfo) {
  host = updateAppItemListener;
  info = appInfo;
 }

 public void run() {
  host.item.bindAppInfo(info);
 }
}
