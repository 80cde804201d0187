/*
 * Orders AppInfo items by descending sequence and puts nulls last; sequences 5 and 2 compare as
 * -1, so 5 sorts first.
 */
package com.xiaomi.market.loader;

import com.xiaomi.market.model.AppInfo;

import java.util.Comparator;

class AppRankComparator implements Comparator<AppInfo> {
    final FavoriteAppLoader owner;

    AppRankComparator(FavoriteAppLoader loader){
        this.owner = loader;
    }

    @Override
    public int compare(AppInfo app1, AppInfo app2) {
        // The same reference, including both null, counts as equal before the null checks run.
        if (app1 == app2) {
            return 0;
        } else if (app1 == null) {
            return 1;
        } else if (app2 == null) {
            return -1;
        }
        return app1.sequence > app2.sequence ? -1 : (app1.sequence < app2.sequence ? 1 : 0);
    }
}
