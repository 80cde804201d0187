/*
 * Wraps a list of app groups so that loaders can pass their results around and copy them.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.data.Copyable;
import com.xiaomi.market.model.AppGroup;

import java.util.ArrayList;

public class AppListHolder implements Copyable {
 public ArrayList<AppGroup> apps;

 public Copyable copy() {
  AppListHolder appListHolder = new AppListHolder();
  // This is a shallow copy: both holders share one list object, so a change through either holder
  // shows in both.
  appListHolder.apps = this.apps;
  return appListHolder;
 }
}
