package com.miui.yellowpage.loader;

import android.content.Context;

import com.miui.yellowpage.base.request.BaseRequest;
import com.miui.yellowpage.base.request.UrlRequest;

/**
 * A ResultLoader that loads a list page by page: each load sends the page parameter, which starts
 * at the first page and moves on after every fresh OK answer (counted by SuccessCounter). The
 * pages are kept together, so the callbacks see the list loaded so far.
 */
public class RequestLoader extends ResultLoader {
    private final String pageParam;
    private final int pageSize;
    private final int firstPage;
    int successCount;
    private ListResult<?> listResult;

    public RequestLoader(Context context, ResultLoaderCallbacks callbacks, String pageParam, int pageSize,
            int firstPage) {
        super(context, callbacks);
        this.pageParam = pageParam;
        this.pageSize = pageSize;
        this.firstPage = firstPage;
        this.retainData = true;
        this.stateListener = new SuccessCounter(this);
    }

    /** The list that the callbacks made of the pages delivered so far. */
    public void setResult(ListResult<?> result) {
        this.listResult = result;
    }

    /** True when the last page came back full, as PagedLoader.hasMorePages counts it. */
    public boolean hasMoreData() {
        return this.listResult != null && this.listResult.getCount() % this.pageSize == 0;
    }

    @Override
    protected void onForceLoad() {
        String page = String.valueOf(this.firstPage + this.successCount);
        for (BaseRequest request : this.requests) {
            if (request instanceof UrlRequest) {
                ((UrlRequest) request).putParam(this.pageParam, page);
            }
        }
        super.onForceLoad();
    }
}
