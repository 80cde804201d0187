/*
 * Serves the database stage of app-detail loading by looking up the owner's app id through
 * AppInfo.findByAppId instead of reading rows. queryCursor supplies no cursor and parseCursor
 * never reads its argument, so the result depends only on mAppId when parseCursor runs.
 */
package com.xiaomi.market.loader;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppInfo;

public class AppDetailDbLoader extends LocalDbLoader<DetailResult> {
    protected AppDetailDbLoader(AppDetailLoader owner) {
        super(owner);
        this.owner4 = owner;
    }
    /**
     * Kept with its concrete type so parseCursor can read mAppId.
     */
    final AppDetailLoader owner4;
    @Override
    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketAppDetailLoader", "query app detail from database : begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(DetailResult result) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketAppDetailLoader", "query app detail from database : end");
        }
        super.onPostExecute(result);
    }

    @Override
    protected Cursor queryCursor() {
        return null;
    }

    @Override
    protected DetailResult parseCursor(Cursor cursor) {
        // Without an app id there is no result. Otherwise a result is always returned, holding
        // whatever findByAppId gives for that id.
        if (TextUtils.isEmpty(owner4.mAppId)) {
            return null;
        }
        DetailResult result = new DetailResult();
        result.appInfo = AppInfo.findByAppId(owner4.mAppId);
        return result;
    }
}
