package com.xiaomi.market.loader;

import android.content.Context;

import com.xiaomi.market.model.LocalInstallRequest;

/**
 * Loads the detail from the local database first, then from the server, each only when its load
 * flag is set.
 */
public class AppDetailLoader extends AsyncLoader<DetailResult> {
    protected LocalInstallRequest filter;
    protected String mAppId;
    protected String mPackageName;

    public AppDetailLoader(Context context){
        super(context);
    }

    public void setAppId(String id){
        mAppId = id;
    }

    public void setPackageName(String name){
        mPackageName = name;
    }

    public void setFilter(LocalInstallRequest request){
        filter = request;
    }

    @Override
    protected LocalDbLoader createLocalTask() {
        return new AppDetailDbLoader(this);
    }

    @Override
    protected ServerLoadTask createRemoteTask() {
        return new AppDetailLoader2(this);
    }

    @Override
    protected boolean hasValidResult() {
        // Valid only when appDetail exists and reports details, so a record without details does
        // not count.
        return super.hasValidResult() && result.appDetail != null && result.appDetail.hasDetails();
    }
}
