/*
 * Paged list loaded only from the server through DownloadHistoryLoader, using the download record
 * url without the base url prefix as its ref.
 */
package com.xiaomi.market.loader;

import android.content.Context;

import com.xiaomi.market.device.ApiUrls;

public class TopListLoader extends BaseAppLoader {
    public TopListLoader(Context context){
        super(context);
    }

    @Override
    protected PagedAppListLoader createRemoteTask() {
        return new DownloadHistoryLoader(this);
    }

    @Override
    public String getRef() {
        return ApiUrls.downloadRecordUrl.substring(ApiUrls.baseUrl.length());
    }
}
