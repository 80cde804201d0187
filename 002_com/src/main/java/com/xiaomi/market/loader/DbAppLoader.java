/*
 * Shared cursor parsing for local app-list tasks. Subclasses supply queryCursor, and this class
 * turns the rows into an AppListResult, returning null rather than an empty result when the parse
 * gives null or no apps.
 */
package com.xiaomi.market.loader;

import android.database.Cursor;

import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.model.AppInfo;

import java.util.ArrayList;

public abstract class DbAppLoader extends LocalDbLoader<AppListResult> {
    final BaseAppLoader loader;

    protected DbAppLoader(BaseAppLoader loader){
        super(loader);
        this.loader = loader;
    }


    @Override
    protected AppListResult parseCursor(Cursor cursor){
        ArrayList<AppInfo> grid = MarketDataParser.parseAppListCursor(cursor);
        if (grid == null || grid.isEmpty()) {
            return null;
        }
        AppListResult result = new AppListResult();
        result.appList = grid;
        return result;
    }
}
