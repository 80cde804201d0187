package com.xiaomi.market.loader;

import com.xiaomi.market.data.Copyable;

/**
 * App list result that also carries a title.
 */
public class TitledAppListResult extends AppListResult {
    public String title;

    @Override
    public Copyable copy() {
        // Shallow copy: the copy shares the same appList instance as this result.
        TitledAppListResult copy = new TitledAppListResult();
        copy.appList = appList;
        copy.title = title;
        return copy;
    }
}
