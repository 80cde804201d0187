/*
 * Server task that fetches one page of newly updated apps for a CategoryLoader, with the loader's
 * tag added to the url. buildPageConnection adds stamp 0 and the page number as request
 * parameters. PagedAppListLoader decides when saveToDatabase runs. Saving stores only the order of
 * app ids, as a comma-joined list under the loader's uri.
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

class NewAppLoader extends PagedAppListLoader {
    final CategoryLoader source;

    NewAppLoader(CategoryLoader source){
        super(source);
        this.source = source;
    }

    @Override
    protected void onPreExecute(){
        if(MarketUtils.DEBUG) {
            Log.d("MarketNewAppLoader", "query new online category app from server : begin");
        }
        super.onPreExecute();
    }
    
    @Override
    protected void onPostExecute(AppListResult result){
        if(MarketUtils.DEBUG) {
            Log.d("MarketNewAppLoader", "query new online category app from server : finished");
        }
        super.onPostExecute(result);
    }

    /**
     * The page index is sent as its decimal string, so 2 becomes "2", next to a fixed stamp of
     * "0".
     */
    @Override
    protected Connection buildPageConnection(int pageIndex){
        String newAppUrl = ApiUrls.updateListCategoryUrl;
        Connection c = new Connection(newAppUrl, source.tag);
        c.setNeedBaseParams(true);
        RequestParams params = new RequestParams(c);
        params.putString("stamp", "0");
        params.putString("page", pageIndex+"");
        return c;
    }

    /**
     * Nothing is written when empty is true or the grid has no apps. For example, apps with ids 10
     * and 11 store "10,11" in the list column.
     */
    @Override
     protected void saveToDatabase(ArrayList<AppInfo> grid, boolean empty){
        if(!empty) {
            if(MarketUtils.DEBUG) {
                Log.d("MarketNewAppLoader", "update database for new online category app list");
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
            source.mContext.getContentResolver().update(source.uri, values, null, null);
        }
    }
}
