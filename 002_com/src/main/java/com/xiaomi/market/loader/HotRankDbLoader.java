/*
 * Local task for HotRankCategoryLoader that queries the category's hot list uri with the app
 * columns and no selection or sort order, leaving row parsing to DbAppLoader. The pre- and
 * post-execute overrides only add debug logging before calling the base versions.
 */
package com.xiaomi.market.loader;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import com.xiaomi.market.db.DbColumns;
import com.xiaomi.market.device.MarketUtils;

class HotRankDbLoader extends DbAppLoader {
    final HotRankCategoryLoader hotRankCategory;

    HotRankDbLoader(HotRankCategoryLoader categoryLoader){
        super(categoryLoader);
        this.hotRankCategory = categoryLoader;
    }

    @Override
    protected void onPreExecute(){
        if(MarketUtils.DEBUG){
            Log.d("MarketHotRankLoader", "query hot rank category app from database : begin");
        }
        super.onPreExecute();
    }
    
    @Override
    protected void onPostExecute(AppListResult result){
        if(MarketUtils.DEBUG){
            Log.d("MarketHotRankLoader", "query hot rank category app from database : finished");
        }
        super.onPostExecute(result);
    }

    @Override
    protected Cursor queryCursor() {
        ContentResolver resolver = hotRankCategory.mContext.getContentResolver();
        // A null selection applies no filter, so every row under the uri is returned.
        String category = null;
        return resolver.query(hotRankCategory.categoryUri, DbColumns.appColumns, category, null, null);
    }
}
