/*
 * Base for paged app-list loaders that keeps a page index and a hasMore flag. reload resets to
 * page 0 and clears hasMore only when no load is running. loadNextPage advances the page only if
 * hasMore is set, turns off the local task and does not start a load itself.
 */
package com.xiaomi.market.loader;

import android.content.Context;
import android.os.Handler;

public abstract class BaseAppLoader extends AsyncLoader<AppListResult> {
    private Handler mHandler = new Handler();
    protected Context mContext;
    int pageIndex;
    boolean hasMore;

    public BaseAppLoader(Context context){
        super(context);
        mContext = context;
        pageIndex = 0;
        hasMore = false;
    }

    public void loadNextPage(){
        if (hasMore) {
            pageIndex++;
        }
        setLoadLocal(false);
    }

    @Override
    public void reload() {
        if(!isLoading()){
            pageIndex = 0;
            hasMore = false;
            super.reload();
        }
    }

    public String getRef() {
        return null;
    }
}
