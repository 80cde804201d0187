/*
 * Server task for a CategoryListProvider's ranking list, fetching one page per run.
 * buildPageConnection uses the plain top-list url when categoryId is null or empty and the
 * category-qualified form otherwise, then adds page and stamp parameters. saveToDatabase records
 * the returned app ids in order, as one comma-joined string under the provider's listUri, which
 * RankDbLoader queries.
 */
package com.xiaomi.market.loader;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.MarketUtils;

import java.util.ArrayList;

public class RankLoader extends PagedAppListLoader {
    final CategoryListProvider category;

    public RankLoader(CategoryListProvider provider){
        super(provider);
        this.category = provider;
    }

    @Override
    protected void onPreExecute(){
        if (MarketUtils.DEBUG) {
            Log.d("MarketRankLoader", "query app rankInfo from server: begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AppListResult result){
        if (MarketUtils.DEBUG) {
            Log.d("MarketRankLoader", "query app rankInfo from server:finished");
        }
        super.onPostExecute(result);
    }

    @Override
    protected Connection buildPageConnection(int page){
        Connection connection;
        // TextUtils.isEmpty treats null and "" alike, so both request the overall top list.
        if (TextUtils.isEmpty(category.categoryId)){
            connection = new Connection(ApiUrls.topListUrl);
        }else {
            connection = new Connection(ApiUrls.topListUrl, category.categoryId);
        }
        connection.setNeedBaseParams(true);
        RequestParams params = new RequestParams(connection);
        params.putString("page", page+"");
        params.putString("stamp", "0");
        return connection;
    }

    @Override
    protected void saveToDatabase(ArrayList<AppInfo> grid, boolean empty) {
        // Skipped when empty is true and also for an empty grid. Three apps a, b and c store
        // "a,b,c".
        if(!empty) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketRankLoader","update database from rank list");
            }
            if (grid.isEmpty()) {
                return;
            }
            ArrayList<String> ids = new ArrayList<String>();
            for (AppInfo item : grid) {
                ids.add(item.appId);
            }
            String valueString = TextUtils.join(",", ids);
            ContentValues values = new ContentValues();
            values.put("list", valueString);
            // Only the list column is updated, with no selection; the app rows themselves are not
            // written here.
            category.mContext.getContentResolver().update(category.listUri, values, null, null);
        }
    }
}
