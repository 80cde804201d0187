/*
 * Runnable that fetches hot-module banner JSON, stores it in the "cache" table, and tells banner
 * observers about the change.
 */
package com.miui.yellowpage.providers.yellowpage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.miui.yellowpage.base.net.CacheHelper;
import com.miui.yellowpage.base.net.WebHelper;
import miui.provider.yellowpage.Navigation;
import miui.provider.yellowpage.utils.YellowPageLogger;
import normerio.miui.provider.yellowpage.request.JSONRequest;

class BannerCacheTask implements Runnable {
    final YellowPageProvider provider;
    final SQLiteDatabase db;
    final Context context;

    BannerCacheTask(YellowPageProvider provider, SQLiteDatabase db, Context context) {
        this.provider = provider;
        this.db = db;
        this.context = context;
    }

    @Override
    public void run() {
        String url = WebHelper.getHotModulesUrl();
        JSONRequest request = new JSONRequest(provider.getContext(), url);
        request.addParam("hotCatId", "0");
        // The provider adds its own setup to the request here, before the status check below.
        provider.setupRequest(request);
        provider.prepareRequest(request);
        
        // Any status other than 0 skips the fetch, the write and the notification, so the
        // previously cached row stays as it is.
        if (request.getStatus() == 0) {
            String json = request.requestData();
            YellowPageLogger.debug("YellowPageProvider", "[retrieveBannerData] json length:" + json.length());
            ContentValues cv = new ContentValues();
            cv.put("cache_key", CacheHelper.hotModulesUrl);
            cv.put("content", json);
            // replace inserts the row, or swaps out an existing one when a uniqueness constraint
            // conflicts, so repeated runs overwrite rather than fail.
            this.db.replace("cache", null, cv);
            // The notification is sent after the write, so observers that re-query BANNER_URI read
            // the new content.
            this.context.getContentResolver().notifyChange(Navigation.BANNER_URI, null);
            YellowPageLogger.debug("YellowPageProvider", "notify banner data change");
        }
    }
}
