package com.xiaomi.market.loader;

import com.xiaomi.market.data.Copyable;
import com.xiaomi.market.model.AppInfo;

/**
 * The app that a detail page shows. copy() shares the AppInfo.
 */
public class DetailResult implements Copyable {
    public AppInfo appInfo;

    @Override
    public Copyable copy() {
        DetailResult data = new DetailResult();
        data.appInfo = appInfo;
        return data;
    }
}
