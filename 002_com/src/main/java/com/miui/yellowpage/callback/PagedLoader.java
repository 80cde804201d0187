/*
 * Loader that pages through a JSON request. setRequest stores the JsonRequest and installs the
 * PageCountUpdater as the page listener. Each forced load then adds the current page index as a
 * request parameter before the base load runs. setRequest must therefore be called before any
 * load.
 */
package com.miui.yellowpage.callback;

import android.content.Context;

import com.miui.yellowpage.base.query.BaseRequest;
import com.miui.yellowpage.base.query.JsonRequest;

public class PagedLoader extends BaseLoader {
    private final String pageParamName;
    private final int mPageSize;
    long pageIndex;
    private JsonRequest request;
    private PageReceiver receiver;
    private PageListener pageListener2 = new PageCountUpdater(this);

    public PagedLoader(Context context, LoaderCallbacks requestFactory,
                       String pageName, int pageSize, int pageIndex) {
        super(context, requestFactory);
        this.mPageSize = pageSize;
        this.pageParamName = pageName;
        this.pageIndex = pageIndex;
    }

    public boolean hasMorePages() {
        // More pages are assumed while the receiver's count is an exact multiple of the page size.
        // Example: with page size 20, a count of 40 gives true and 37 gives false. A count of 0
        // gives true, and having no receiver gives false.
        return receiver != null && receiver.getCount() % getPageSize() == 0;
    }

    @Override
    public void setRequest(BaseRequest request) {
        if (request instanceof JsonRequest) {
            this.request = (JsonRequest) request;
            // Paging is tied to a JSON request; any other request type is rejected before the base
            // list is changed.
            this.pageListener = pageListener2;
        } else {
            throw new UnsupportedOperationException("Must be an instance of HttpRequest");
        }
        super.setRequest(request);
    }

    public void setReceiver(PageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onForceLoad() {
        // Uses the index as it stands at load time, which is the page that PageCountUpdater
        // advanced to after the last fresh OK result.
        request.addParam(pageParamName, String.valueOf(pageIndex));
        super.onForceLoad();
    }

    @Override
    public void reload() {
        if (!isLoading()) {
            super.reload();
        }
    }

    public long getPageSize() {
        return mPageSize;
    }
}
