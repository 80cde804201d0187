package com.xiaomi.market.loader;

import com.xiaomi.market.data.ResultData;

/**
 * App list result that also carries a title.
 */
public class TitledAppListResult extends AppListResult {
    public String title;

    @Override
    public ResultData copy() {
        // Shallow copy: the copy shares the same appList instance as this result.
        TitledAppListResult copy = new TitledAppListResult();
        copy.appList = appList;
        copy.title = title;
        return copy;
    }
}
