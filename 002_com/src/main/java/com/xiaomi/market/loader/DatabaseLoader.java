/*
 * Reads the update history for a ClearableLoader from its content provider, newest first by
 * update_time, and parses the rows into AppSummary items. queryCursor passes no selection, so
 * every row is read. parseCursor turns a null or empty parse into a null result instead of an
 * empty holder.
 */
package com.xiaomi.market.loader;

import android.content.ContentResolver;
import android.database.Cursor;

import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.db.DbColumns;
import com.xiaomi.market.model.AppSummary;
import com.xiaomi.market.device.UpdateHistoryUri;

import java.util.ArrayList;

public class DatabaseLoader extends LocalDbLoader<ResultHolder> {

    final ClearableLoader host;

    public DatabaseLoader(ClearableLoader clearableLoader) {
        super(clearableLoader);
        host = clearableLoader;
    }

    @Override
    protected Cursor queryCursor() {
        ContentResolver resolver = host.getContext().getContentResolver();
        String filter = null;
        return resolver.query(UpdateHistoryUri.updateHistoryUri, DbColumns.updateHistoryColumns, filter, null, "update_time DESC");
    }

    @Override
    protected ResultHolder parseCursor(Cursor cursor){
        ArrayList<AppSummary> installeds = MarketDataParser.parseInstalledApps(cursor);
        if (installeds == null || installeds.isEmpty()) {
            return null;
        }
        ResultHolder results = new ResultHolder();
        results.items = installeds;
        return results;
    }

}
