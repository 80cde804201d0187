/*
 * Loads one app's detail record into a DetailResult through the queue AsyncLoader.addTasks builds,
 * a local database task first and then a server task. Callers set the app id, package name and
 * RefInfo filter before loading, and each task is built with this loader as its only argument.
 */
package com.xiaomi.market.loader;

import android.content.Context;

import com.xiaomi.market.model.RefInfo;

public class AppDetailLoader extends AsyncLoader<DetailResult> {
    protected RefInfo filter;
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

    public void setFilter(RefInfo request){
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
        // Valid only when appInfo exists and reports details, so a record without details does
        // not count.
        return super.hasValidResult() && result.appInfo != null && result.appInfo.hasDetails();
    }
}
