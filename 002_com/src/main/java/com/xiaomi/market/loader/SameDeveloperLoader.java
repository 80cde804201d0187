/*
 * Server task that fetches one page of apps by the same developer as the owning loader's app id
 * and wraps them with a title. The request carries stamp 0, the page and the appId. The base
 * parser builds the app list, and parseResponse copies it into a TitledAppListResult.
 * saveToDatabase is empty, so this task writes nothing to the database.
 */
package com.xiaomi.market.loader;

import android.util.Log;

import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.MarketUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SameDeveloperLoader extends PagedAppListLoader{
    final SameDeveloperAppsLoader loader2;
    public SameDeveloperLoader(SameDeveloperAppsLoader loader){
        super(loader);
        this.loader2 = loader;
    }

    @Override
    protected void onPreExecute(){
        if(MarketUtils.DEBUG) {
            Log.d("MarketSameDeveloperLoader", "query same developer list from server: begin");
        }
        super.onPreExecute();
    }
    @Override
    protected void onPostExecute(AppListResult result){
        if(MarketUtils.DEBUG) {
            Log.d("MarketSameDeveloperLoader", "query same developer list from server: finished");
        }
        super.onPostExecute(result);
    }

    @Override
    protected Connection buildPageConnection(int pageIndex){
        String sameDeveloperUrl = ApiUrls.sameDevUrl;
        Connection c = new Connection(sameDeveloperUrl);
        c.setNeedBaseParams(true);
        RequestParams params = new RequestParams(c);
        params.putString("stamp", "0");
        params.putString("page", pageIndex+"");
        // mAppId is set only in the SameDeveloperAppsLoader constructor, so every page of one
        // loader asks about the same app.
        params.putString("appId", loader2.mAppId);
        return c;
    }

    /**
     * A null base result stays null. Otherwise the title comes from the vdnm field; if that field
     * is missing, the error is logged and the result is still returned with no title.
     */
    @Override
    protected AppListResult parseResponse(JSONObject response) {
        AppListResult result = super.parseResponse(response);
        TitledAppListResult titledResult = null;
        if (result != null) {
            titledResult = new TitledAppListResult();
            titledResult.appList = result.appList;
            try {
                titledResult.title = response.getString("vdnm");
            } catch (JSONException e) {
                Log.e("MarketSameDeveloperLoader","get virtual developer name failed");
            }
        }
        return titledResult;
    }

    @Override
    protected void saveToDatabase(ArrayList<AppInfo> grid, boolean empty) {
    }
}
