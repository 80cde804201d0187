/*
 * Shows the user's recharge order history. A loader with id 1 fills dataSource through
 * RechargeHistoryLoaderCallbacks, and the scroll listener triggers more loading via
 * LoaderForceLoadRunnable. Single-order requests go through a RequestController, whose results
 * reach PayOrderCallbacks and whose progress drives the loading view. Views are built in
 * onCreateView before onActivityCreated uses the loading view.
 */
package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.miui.selterix.R;
import com.miui.yellowpage.adapter.RechargeHistoryAdapter;
import com.miui.yellowpage.entry.OrderInfo;
import com.miui.yellowpage.loader.ListResult;
import com.miui.yellowpage.loader.RequestController;
import com.miui.yellowpage.request.ApiRequest;
import com.miui.yellowpage.util.ApiEndpoints;
import com.miui.yellowpage.widget.LoadingProgressView;
import com.xiaomi.market.data.ListScrollListener;

public class RechargeHistoryFragment extends BaseFragment {
   /**
    * Null until onActivityCreated, so order requests must come after it.
    */
   RequestController mRequestLoader;
   private ListView listView;
   private RechargeHistoryAdapter adapter;
   private PayOrderCallbacks requestCallback;
   RechargeHistoryLoaderCallbacks loaderCallbacks;
   LoadingProgressView loadingView;
   ListResult<OrderInfo> dataSource;
   private View.OnClickListener mOnClickListener = new PendingOrderClickListener(this);
   /**
    * These listeners are created at construction, before any view exists, and are attached in
    * onCreateView.
    */
   private AbsListView.OnScrollListener scrollListener = new ListScrollListener(new LoaderForceLoadRunnable(this));

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.recharge_history_fragment, container, false);
      this.listView = (ListView)view.findViewById(R.id.recharge_list);
      this.listView.setOnScrollListener(this.scrollListener);
      this.loadingView = (LoadingProgressView)view.findViewById(R.id.loading_view);
      this.loadingView.setEmptyTextRes(R.string.recharge_history_empty);
      this.adapter = new RechargeHistoryAdapter(this.mActivity);
      this.adapter.setOnClickListener(this.mOnClickListener);
      this.listView.setAdapter(this.adapter);
      return view;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.loaderCallbacks = new RechargeHistoryLoaderCallbacks(this);
      this.getLoaderManager().initLoader(1, null, this.loaderCallbacks);
      this.mRequestLoader = new RequestController();
      this.requestCallback = new PayOrderCallbacks(this);
      this.mRequestLoader.setResultCallback(this.requestCallback);
      // The loading view created in onCreateView doubles as the progress listener, which is why
      // this setup runs after the view exists.
      this.mRequestLoader.setLoadingListener(this.loadingView);
   }

   final void updateData() {
      // dataSource must already be set, presumably by the loader callbacks, before this is called.
      this.adapter.setData(this.dataSource.items);
   }

   final ApiRequest buildPageRequest() {
      // Type 1 marks a page request, and it asks for 20 items per page.
      ApiRequest paymentrequest = new ApiRequest(this.mActivity, ApiEndpoints.getPageUrl(), 1);
      paymentrequest.putParam("pagesize", String.valueOf(20));
      return paymentrequest;
   }

   final ApiRequest buildOrderRequest(String orderId) {
      // Type 2 marks a request for one order, identified by its id.
      ApiRequest request = new ApiRequest(this.mActivity, ApiEndpoints.getOrderUrl(), 2);
      request.putParam("order_id", orderId);
      return request;
   }
}
