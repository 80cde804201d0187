package com.xiaomi.market.loader;

import com.xiaomi.market.data.ResultData;
import com.xiaomi.market.model.AppInfo;

import java.util.ArrayList;

/**
 * copy() is shallow. The new result shares the same appList.
 */
public class AppListResult implements ResultData {
    public ArrayList<AppInfo> appList;

    @Override
    public ResultData copy() {
        AppListResult data = new AppListResult();
        data.appList = appList;
        return data;
    }
}
