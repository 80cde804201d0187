/*
 * Loads the recommendation list, optionally for one category, by queuing local and remote tasks
 * for the list and for the recommendation grids. The category id, empty by default, is appended to
 * both content URIs and written into each AppGroup's link by assignCategory. fullLoad starts true,
 * is cleared after a next-page request and set again on reload. It decides whether the grid tasks
 * are queued alongside the list tasks.
 */
package com.xiaomi.market.loader;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.market.device.ListUris;
import com.xiaomi.market.device.RecommendUri;
import com.xiaomi.market.model.AppGroup;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.model.Connection;

import java.util.ArrayList;

public class AppListProvider extends BaseAppLoader {

    Uri primaryUri;
    Uri secondaryUri;
    Context mContext;

    String categoryId;
    private boolean fullLoad;

    public AppListProvider(Context context) {
        this(context, "");
    }

    public AppListProvider(Context context, String cid) {
        super(context);
        mContext = context;
        categoryId = cid;

        fullLoad = true;

        if (TextUtils.isEmpty(categoryId)) {
            primaryUri = ListUris.recommendationListUri;
            secondaryUri = RecommendUri.recommendUri;
        } else {
            primaryUri = Uri.withAppendedPath(ListUris.recommendationListUri, categoryId);
            secondaryUri = Uri.withAppendedPath(RecommendUri.recommendUri, categoryId);
        }
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        // Cleared only after super.loadNextPage returns, so anything the superclass does within
        // that call still sees the old value. Later task lists skip the grid loaders until reload.
        fullLoad = false;
    }

    @Override
    public void reload() {
        if (!isLoading()) {
            // Set before super.reload so that task lists built for this reload include the grid
            // loaders again. A reload requested while loading is ignored.
            fullLoad = true;
            super.reload();
        }
    }

    @Override
    protected void addTasks(ArrayList<AsyncTask<Void, Void, AppListResult>> tasks) {
        if (loadLocal) {
            tasks.add(new RecommendationDbLoader(this));
        }

        if (fullLoad) {
            tasks.add(new RecommendGridDbLoader(this, true));
            tasks.add(new RecommendGridDbLoader(this, false));
        }

        if (loadRemote) {
            tasks.add(new RecommendationListLoader(this));
        }
        // Example: with loadLocal, loadRemote and fullLoad all true, category "5" yields five
        // tasks and the empty category six. The second server grid task is added only when there
        // is no category.
        if (fullLoad) {
            tasks.add(new RecommendGridServerLoader(this, true));
            if (TextUtils.isEmpty(categoryId)) {
                tasks.add(new RecommendGridServerLoader(this, false));
            }
        }
    }

    final void assignCategory(ArrayList<AppGroup> result) {
        for (AppGroup appGroup : result) {
            appGroup.mLink = categoryId;
        }
    }

    @Override
    public String getRef() {
        // Cuts off the base URL by its length, which relies on featuredUrl starting with
        // ApiUrls.baseUrl. A joined URL shorter than baseUrl makes substring throw.
        String url = Connection.joinPath(ApiUrls.featuredUrl,
                categoryId).substring(ApiUrls.baseUrl.length());

        return url;
    }

}
