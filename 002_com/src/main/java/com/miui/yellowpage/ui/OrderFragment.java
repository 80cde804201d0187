package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.net.WebHelper;
import com.miui.yellowpage.base.request.BaseRequest;
import com.miui.yellowpage.request.ApiRequest;
import com.miui.yellowpage.widget.LoadingProgressView;

/**
 * The user's orders: those with one merchant when the arguments name a merchant_id (as
 * OrderActivity passes it), else all of them. OrderSearchLoaderCallbacks loads them (loader id 1)
 * into the list.
 */
public class OrderFragment extends BaseFragment {
    OrderListAdapter orderAdapter;
    LoadingProgressView loadingProgressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_fragment, container, false);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        this.orderAdapter = new OrderListAdapter(this.mActivity);
        listView.setAdapter(this.orderAdapter);
        this.loadingProgressView = (LoadingProgressView) view.findViewById(R.id.loading_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(1, null, new OrderSearchLoaderCallbacks(this));
    }

    /**
     * The order list request (request code 1, the one the callbacks parse); secure, as the orders
     * are the signed-in user's, so their answer is cached for the account.
     */
    BaseRequest getRequestParams() {
        String merchantId = this.arguments == null ? null : this.arguments.getString("merchant_id");
        ApiRequest request;
        if (TextUtils.isEmpty(merchantId)) {
            request = new ApiRequest(this.mActivity, WebHelper.getAllOrderListUrl(), 1);
        } else {
            request = new ApiRequest(this.mActivity, WebHelper.getMerchantOrderListUrl(), 1);
            request.putParam("merchant_id", merchantId);
        }
        request.setSecure(true);
        return request;
    }
}
