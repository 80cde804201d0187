/*
 * Loads the user's download history page by page for a TopListLoader host. Parsing, merging and
 * the has-more check come from PagedAppListLoader. Only the request differs: a signed call to the
 * download-record URL with the page index and a fixed stamp. Results are never written to the
 * local database.
 */
package com.xiaomi.market.loader;

import android.util.Log;

import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.model.SignedConnection2;

import java.util.ArrayList;

public class DownloadHistoryLoader extends PagedAppListLoader {
    final TopListLoader host;

    public DownloadHistoryLoader(TopListLoader host) {
        super(host);
        this.host = host;
    }

    @Override
    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketDownloadHistoryLoader", "query download history from server: begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AppListResult response) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketDownloadHistoryLoader", "query download history from server:finished");
        }
        super.onPostExecute(response);
    }

    @Override
    protected Connection buildPageConnection(int pageIndex) {
        Connection conn = new SignedConnection2(ApiUrls.downloadRecordUrl);
        conn.setUseCommonParams(true);
        RequestParams rp = new RequestParams(conn);
        // The page index comes from the host's pageIndex via createRequest and is sent as a
        // decimal string, so page 2 becomes "2".
        rp.putString("page", "" + pageIndex);
        rp.putString("stamp", "0");
        return conn;
    }

    @Override
    protected void saveToDatabase(ArrayList<AppInfo> list, boolean fromDb) {
        // no need to save into db
    }
}
