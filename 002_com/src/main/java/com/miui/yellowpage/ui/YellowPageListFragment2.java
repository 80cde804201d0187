package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.miui.yellowpage.adapter.SelectionAdapter;
import com.miui.yellowpage.callback.PageReceiver;
import com.miui.yellowpage.callback.RequestDispatcher;
import com.miui.yellowpage.data.ItemListData;
import com.miui.yellowpage.model.ApiUrls;
import com.miui.yellowpage.request.SyncJSONRequest;
import com.miui.yellowpage.widget.LoadingProgressView;
import com.miui.yellowpage.widget.ScrollListenerWrapper;

public class YellowPageListFragment2 extends BaseYellowPageFragment{
    private SelectionAdapter adapter;

    /**
     * Both listeners are created with the fragment at construction, before any view exists.
     */
    private AbsListView.OnScrollListener mOnScrollListener =
            new ScrollListenerWrapper(new DelayedLoadRunnable(this));
    private android.view.View.OnClickListener mOnClickListener =
            new PendingItemClickListener(this);
    private ListView mListView;
    LoaderCallbacksImpl loaderCallbacks;
    PageReceiver<ItemListData> dataLoader;
    LoadingProgressView progressView;
    RequestDispatcher mRequestLoader;
    private PaymentTaskCallback requestCallback;

    public YellowPageListFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(com.miui.yellowpage.R.layout.content_picker, viewgroup, false);
        mListView = (ListView)view.findViewById(com.miui.yellowpage.R.id.pending_message_list);
        mListView.setOnScrollListener(mOnScrollListener);
        progressView = (LoadingProgressView)view.findViewById(com.miui.yellowpage.R.id.loadingView);
        // This text is shown when the list turns out empty.
        progressView.setEmptyTextRes(com.miui.yellowpage.R.string.no_pending_message);
        adapter = new SelectionAdapter(mActivity);
        adapter.setOnClickListener(mOnClickListener);
        mListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        // onActivityCreated runs after onCreateView, so progressView exists when it is set as the
        // loading listener.
        super.onActivityCreated(bundle);
        loaderCallbacks = new LoaderCallbacksImpl(this);
        // Loader id 1 with no arguments; initLoader reuses an existing loader with this id instead
        // of creating a new one.
        getLoaderManager().initLoader(1, null, loaderCallbacks);
        mRequestLoader = new RequestDispatcher();
        requestCallback = new PaymentTaskCallback(this);
        mRequestLoader.setDataListener(requestCallback);
        mRequestLoader.setLoadingListener(progressView);
    }

    /**
     * dataLoader must be non-null by the time this is called.
     */
    final void refreshAdapter()
    {
        adapter.setItems(dataLoader.mList);
    }

    final SyncJSONRequest createListRequest()
    {
        // The page size is fixed at 20 entries per request.
        SyncJSONRequest syncjsonrequest = new SyncJSONRequest(mContext, ApiUrls.getListUrl(), 1);
        syncjsonrequest.addParam("pagesize", String.valueOf(20));
        return syncjsonrequest;
    }

    final SyncJSONRequest createOrderRequest(String s)
    {
        SyncJSONRequest syncjsonrequest = new SyncJSONRequest(mContext, ApiUrls.getOrderUrl(), 2);
        // The given order id is sent as the only parameter.
        syncjsonrequest.addParam("order_id", s);
        return syncjsonrequest;
    }
}
