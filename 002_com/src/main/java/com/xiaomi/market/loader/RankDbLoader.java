/*
 * Local task that reads a CategoryListProvider's listUri with the app column set and no selection
 * or sort order, leaving DbAppLoader to parse the rows into an AppListResult. Debug builds log the
 * start and end of the query around the base callbacks.
 */
package com.xiaomi.market.loader;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import com.xiaomi.market.db.DbColumns;
import com.xiaomi.market.device.MarketUtils;

public class RankDbLoader extends DbAppLoader {
    final CategoryListProvider category;

    public RankDbLoader(CategoryListProvider provider){
        super(provider);
        this.category = provider;
    }

    @Override
    protected void onPreExecute(){
        if (MarketUtils.DEBUG) {
            Log.d("MarketRankLoader", "query app rankInfo from database: begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AppListResult result){
        if (MarketUtils.DEBUG) {
            Log.d("MarketRankLoader", "query app rankInfo form database: finished");
        }
        super.onPostExecute(result);
    }

    @Override
    protected Cursor queryCursor(){
        ContentResolver resolver = category.mContext.getContentResolver();
        // No sort order is given, so rows come back in the provider's default order.
        return resolver.query(category.listUri, DbColumns.appColumns, null, null, null);
    }
}
