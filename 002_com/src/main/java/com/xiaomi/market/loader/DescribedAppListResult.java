/*
 * Adds a source name and a description to an app list result; copy carries both strings over and
 * shares the list reference with the original.
 */
package com.xiaomi.market.loader;

import com.xiaomi.market.data.Copyable;

public class DescribedAppListResult extends AppListResult {
    public String sourceName;
    public String mDescription;

    @Override
    public Copyable copy() {
        DescribedAppListResult data = new DescribedAppListResult();
        data.appList = appList;
        data.mDescription = mDescription;
        data.sourceName = sourceName;
        return data;
    }
}
