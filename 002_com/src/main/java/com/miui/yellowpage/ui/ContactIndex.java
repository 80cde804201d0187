/*
 * City picker list whose first row is a header for the user's located area. onCreateView inflates
 * that header as not selectable, starts a loader with ReceiveTask, and runs a cursor request on
 * the UserArea provider with an InquiryResult. showInquiryResult then fills the header and makes
 * it selectable. Because the header takes list position 0, getItemAt shifts every position down by
 * one. finishWithResult hands a presentation and a backend value back to the calling activity, and
 * when the network returns, both the loader and the cursor request run again.
 */
package com.miui.yellowpage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.net.WebHelper;
import com.miui.yellowpage.base.request.BaseRequest;
import com.miui.yellowpage.base.request.CursorRequest;
import com.miui.yellowpage.base.request.UrlRequest;
import com.miui.yellowpage.entry.ContactEntry;
import com.miui.yellowpage.loader.RequestController;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.widget.LoadingProgressView;

import java.util.HashMap;
import java.util.Map;

import miui.widget.AnimatedImageView;

public class ContactIndex extends PickerListFragment {

    TextView cityNameView;
    ReceiveTask receiveTask;
    AnimatedImageView progress;
    private RequestController requestController;
    ResultLoader resultLoader;
    private NearbyPositionCallbacks callbacks;
    private CityPickerLocatedCityItem locatedCityItem;
    private boolean headerAdded;
    private View locatedContent;
    String locatedCode;
    String locatedNumber;
    boolean listEnabled;
    LoadingProgressView loadingView;
    Map<Long, String> cityNames = new HashMap();

    // Position 0 is the located-city header
    @Override
    protected ContactEntry getItemAt(int position) {
        // List position 1 is the first city, which is item 0 of the underlying data.
        return super.getItemAt(position - 1);
    }

    final BaseRequest createCityListRequest() {
        return new UrlRequest(getActivity(), WebHelper.getCityListUrl(), 0);
    }

    private BaseRequest createCursorRequest() {
        CursorRequest request = new CursorRequest(getActivity(), 1);
        request.setUri(miui.provider.yellowpage.UserArea.CONTENT_URI);
        // The located area's code is both what the header shows and what it hands back.
        request.setProjection(new String[]{"area_code", "area_code"});
        return request;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // While listEnabled is false, the base initViews is skipped entirely.
        if (listEnabled) {
            super.initViews(view, savedInstanceState);
        }
    }

    final void showInquiryResult(InquiryResult result) {
        cityNameView.setText(result.code);
        // Both the shown text and the stored code come from result.code. Setting selectable last
        // keeps the header blocking touches until these fields hold the located values.
        locatedCode = result.code;
        locatedNumber = result.number;
        locatedCityItem.setSelectable(true);
    }

    final void onError() {
        cityNameView.setText(R.string.navigation_search_positioning_failed);
    }

    @Override
    protected void onNetworkConnected() {
        super.onNetworkConnected();
        if (resultLoader != null) {
            resultLoader.reload();
        }
        // requestController is null until onCreateView runs, hence the check.
        if (requestController != null) {
            requestController.execute(createCursorRequest(), new InquiryResult(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        locatedCityItem = (CityPickerLocatedCityItem) inflater.inflate(R.layout.city_picker_currently_located_city, null);
        locatedCityItem.setSelectable(false);
        cityNameView = (TextView) locatedCityItem.findViewById(R.id.city_name);
        locatedContent = locatedCityItem.findViewById(R.id.content);
        locatedContent.setOnClickListener(new SearchClickListener(this));
        progress = (AnimatedImageView) locatedCityItem.findViewById(R.id.progress);
        loadingView = (LoadingProgressView) view.findViewById(R.id.loading_view);
        loadingView.setEmptyTextRes(R.string.navigation_search_no_city_list);

        receiveTask = new ReceiveTask(this);
        // Loader id 0 uses ReceiveTask as its callbacks; initLoader reuses an existing loader with
        // that id instead of restarting it.
        getLoaderManager().initLoader(0, null, receiveTask);
        requestController = new RequestController();
        callbacks = new NearbyPositionCallbacks(this);
        requestController.setResultCallback(callbacks);
        requestController.execute(createCursorRequest(), new InquiryResult(this));
        return view;
    }

    final String findCityName(String number) {
        String cityName = null;
        try {
            // Any failure, including a null or non-numeric number, yields null. Keys are numbers,
            // so "010" and "10" both look up 10.
            cityName = cityNames.get(Long.parseLong(number));
        } catch (Exception e) {
            cityName = null;
        }
        return cityName;
    }

    @Override
    protected void bindIndexer(View view) {
        Log.d("CityPickerFragment", "setupListView");
        // The flag keeps the header from being added twice when bindIndexer runs again; the false
        // argument makes the header itself not selectable through the list.
        if (!headerAdded) {
            listView.addHeaderView(locatedCityItem, null, false);
            headerAdded = true;
        }
        super.bindIndexer(view);
    }

    final void finishWithResult(String presentation, String backendData) {
        // If either value is empty, nothing is set and the activity stays open. The result code -1
        // is Activity.RESULT_OK.
        if (!TextUtils.isEmpty(presentation) && !TextUtils.isEmpty(backendData)) {
            Intent intent = new Intent();
            intent.putExtra("result_backend_data", backendData);
            intent.putExtra("result_presentation", presentation);
            mActivity.setResult(-1, intent);
            mActivity.finish();
        }
    }

    @Override
    protected AdapterView.OnItemClickListener createItemClickListener() {
        return new ItemClickListener(this);
    }
}
