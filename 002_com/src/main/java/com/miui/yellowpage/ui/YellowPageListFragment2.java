/*
 * Shows a paged list of pending entries in a ListView backed by a SelectionAdapter, with a
 * LoadingProgressView for the loading and empty states. onCreateView must run before
 * onActivityCreated. That second step starts loader 1 through PendingListLoaderCallbacks and sets
 * up a RequestController. The controller sends its results to PaymentTaskCallback, and its loading
 * state drives the progress view. Helpers build a list request with a page size of 20 and an order
 * request for one order id. refreshAdapter pushes the items in dataLoader to the adapter.
 */
package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.miui.yellowpage.adapter.SelectionAdapter;
import com.miui.selterix.R;
import com.miui.yellowpage.base.location.ApiUrls;
import com.miui.yellowpage.entry.OrderInfo;
import com.miui.yellowpage.loader.ListResult;
import com.miui.yellowpage.loader.RequestController;
import com.miui.yellowpage.request.ApiRequest;
import com.miui.yellowpage.widget.LoadingProgressView;
import com.miui.yellowpage.widget.ScrollListenerWrapper;

public class YellowPageListFragment2 extends BaseYellowPageFragment{
    private SelectionAdapter adapter;

    /**
     * Scroll events pass through ScrollListenerWrapper to a DelayedLoadRunnable bound to this
     * fragment.
     */
    private AbsListView.OnScrollListener mOnScrollListener =
            new ScrollListenerWrapper(new DelayedLoadRunnable(this));
    private android.view.View.OnClickListener mOnClickListener =
            new PendingItemClickListener(this);
    private ListView mListView;
    PendingListLoaderCallbacks loaderCallbacks;
    ListResult<OrderInfo> dataLoader;
    LoadingProgressView progressView;
    RequestController mRequestLoader;
    private PaymentTaskCallback requestCallback;

    public YellowPageListFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.content_picker, viewgroup, false);
        mListView = (ListView)view.findViewById(R.id.pending_message_list);
        mListView.setOnScrollListener(mOnScrollListener);
        progressView = (LoadingProgressView)view.findViewById(R.id.loadingView);
        progressView.setEmptyTextRes(R.string.no_pending_message);
        adapter = new SelectionAdapter(mActivity);
        // Clicks on adapter items go to PendingItemClickListener, which holds this fragment.
        adapter.setOnClickListener(mOnClickListener);
        mListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        loaderCallbacks = new PendingListLoaderCallbacks(this);
        // Through LoaderManager, initLoader reuses an existing loader with id 1 instead of making
        // a new one.
        getLoaderManager().initLoader(1, null, loaderCallbacks);
        mRequestLoader = new RequestController();
        requestCallback = new PaymentTaskCallback(this);
        mRequestLoader.setResultCallback(requestCallback);
        // progressView is assigned in onCreateView, so this step needs the view to exist already.
        mRequestLoader.setLoadingListener(progressView);
    }

    final void refreshAdapter()
    {
        // dataLoader must be assigned before this call, or it throws NullPointerException.
        adapter.setItems(dataLoader.items);
    }

    final ApiRequest createListRequest()
    {
        ApiRequest syncjsonrequest = new ApiRequest(mContext, ApiUrls.getPageUrl(), 1);
        // The page size is sent as the string "20".
        syncjsonrequest.putParam("pagesize", String.valueOf(20));
        return syncjsonrequest;
    }

    final ApiRequest createOrderRequest(String s)
    {
        ApiRequest syncjsonrequest = new ApiRequest(mContext, ApiUrls.getOrderUrl(), 2);
        syncjsonrequest.putParam("order_id", s);
        return syncjsonrequest;
    }
}
