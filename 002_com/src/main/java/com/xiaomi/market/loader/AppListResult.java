/*
 * Holds a loaded app list; copy makes a new holder that points at the same ArrayList rather than a
 * cloned one.
 */
package com.xiaomi.market.loader;

import com.xiaomi.market.data.Copyable;
import com.xiaomi.market.model.AppInfo;

import java.util.ArrayList;

public class AppListResult implements Copyable {
    public ArrayList<AppInfo> appList;

    @Override
    public Copyable copy() {
        AppListResult data = new AppListResult();
        data.appList = appList;
        return data;
    }
}
