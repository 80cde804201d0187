/*
 * Shows the tracking timeline for one logistics order. The order number, query address and ids
 * come from the fragment arguments. onActivityCreated starts two loaders: loader 1
 * (LogisticsLoaderCallbacks) fetches the status, and loader 2 (ResultLoaderCallbacks) fills a
 * hotline footer through a provider listener. buildRequest, refreshView and saveCache are
 * package-visible, so those callbacks can build the query, render the result held in
 * logisticsResult and store the query in the cache provider. onDetach clears the hotline listener
 * and the inflated views.
 */
package com.miui.yellowpage.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.yellowpage.R;
import com.miui.yellowpage.activity.ProviderLoadedListenerImpl;
import com.miui.yellowpage.adapter.ProgressAdapter;
import com.miui.yellowpage.base.request.BaseRequest;
import com.miui.yellowpage.base.request.UrlRequest;
import com.miui.yellowpage.entry.InquiryInfo;
import com.miui.yellowpage.entry.TimelineEntry;
import com.miui.yellowpage.loader.ResultLoader;
import com.miui.yellowpage.widget.LoadingProgressView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import normerio.miui.provider.yellowpage.YellowPageContract;

public class LogisticsListFragment extends BaseYellowPageFragment {
    /**
     * Package-visible so the loader callbacks can reach it; this class only looks it up.
     */
    LoadingProgressView loadingView;
    private LinearLayout statusContainer;
    private Bundle mArgs;
    private ViewGroup mView;
    private TextView orderText;
    private ListView mList;
    /**
     * Added to the list as a non-selectable footer in onCreateView.
     */
    LinearLayout footerView;
    /**
     * Inflated separately and not added to any view here. Only its title view is handed to the
     * hotline listener.
     */
    View footerLayout;
    private View footerTitle;
    private ProgressAdapter adapter;
    private String queryUrl;
    private long sid;
    private int moduleId;
    private String bizCode;
    private int hotCatId;
    ResultLoader taskManager;
    ResultLoaderCallbacks hotlineLoader;
    LogisticsLoaderCallbacks loaderCallbacks;
    private String logisticsName;
    private TextView statusText;
    /**
     * Result that refreshView renders. It must be set before refreshView runs, which happens
     * outside this class.
     */
    ResultState logisticsResult;
    /**
     * Not set in this class. saveCache stores it in the cache record.
     */
    int pageIndex;

    public LogisticsListFragment() {
    }

    /*
     Inflates the list and its footers, reads the arguments,
     finds the views and sets the adapter.
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = (ViewGroup) inflater.inflate(R.layout.logistics_list, container, false);
        footerView = (LinearLayout) inflater.inflate(R.layout.module_result_footer, null, false);
        footerLayout = inflater.inflate(R.layout.module_result_footer_hotline, null, false);

        mArgs = getArguments(); // Get fragmentArguments.
        readArguments(); //Bind variable to mArgs data.
        mList = (ListView) mView.findViewById(R.id.logistics_list);
        orderText = (TextView) mView.findViewById(R.id.order);
        statusText = (TextView) mView.findViewById(R.id.status);
        loadingView = (LoadingProgressView) mView.findViewById(R.id.loading_progress_view);
        statusContainer = (LinearLayout) mView.findViewById(R.id.status_container);
        footerTitle = footerLayout.findViewById(R.id.module_result_title);

        // mArgs must be non-null here and in readArguments. A missing "order" key shows empty
        // text.
        orderText.setText(mArgs.getString("order"));
        adapter = new ProgressAdapter(mContext);
        mList.addFooterView(footerView, null, false);
        mList.setAdapter(adapter);
        return mView;
    }

    /*
     Reads the fragment arguments into fields.
    */
    private void readArguments() {
        // Missing keys give Bundle defaults: 0 for the long and int values, null for strings.
        sid = mArgs.getLong("sid");
        moduleId = mArgs.getInt("moduleId");
        bizCode = mArgs.getString("bizCode");
        queryUrl = mArgs.getString("queryUrl");
        hotCatId = mArgs.getInt("hot_cat_id");
        logisticsName = mArgs.getString("logistics_name");
    }


    /*
     onActivityCreated -> loaderCallbacks, hotlineLoader bound to footerTitle
    */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderCallbacks = new LogisticsLoaderCallbacks(this);
        // Id 1 is the logistics query. The callbacks get this fragment so they can call back into
        // it.
        getLoaderManager().initLoader(1, null, loaderCallbacks);
        hotlineLoader = new ResultLoaderCallbacks(this, mActivity);
        // The listener fills footerTitle once provider data arrives, and it must be bound before
        // loader 2 starts.
        ProviderLoadedListenerImpl serviceView = new ProviderLoadedListenerImpl(mActivity);
        serviceView.bindContainer(footerTitle);
        hotlineLoader.setLoadedListener(serviceView);
        // Id 2 loads the hotline footer. It must stay distinct from id 1 in the same
        // LoaderManager.
        getLoaderManager().initLoader(2, null, hotlineLoader);
    }

    /*
     Shows the status container, then either the logistics timeline
     or a hint when there is no information.
    */
    final void refreshView() {
        statusContainer.setVisibility(View.VISIBLE);
        // The hint view is looked up on every call, so this needs the fragment's view to exist.
        TextView hint = (TextView) getView().findViewById(R.id.hint);
        // Status 1 shows the timeline; 0 and 2 show a hint instead. Any other value changes
        // nothing. Case 1 re-shows statusText hidden by an earlier 0 or 2.
        switch (logisticsResult.mStatus) {
            case 1: {
                // The summary line, shown above the parsed timeline entries.
                statusText.setText(logisticsResult.summary);
                statusText.setVisibility(View.VISIBLE);
                ArrayList<TimelineEntry> items = TimelineEntry.parseItems(logisticsResult.items);
                adapter.setItems(items);
                mList.setVisibility(View.VISIBLE);
                hint.setVisibility(View.INVISIBLE);
                break;
            }

            case 0: {
                mList.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                hint.setVisibility(View.VISIBLE);
                hint.setText(R.string.function_pending);
                break;
            }

            case 2: {
                mList.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                hint.setVisibility(View.VISIBLE);
                hint.setText(R.string.no_logistics_info);
                break;
            }
        }
    }

    /*
    1. check whether order number and biz code are empty.
    2. NOT Empty -> JsonRequest(order, sid, modid, bizcode, hotcatid)
    */
    final BaseRequest buildRequest() {
        // Stays null when the arguments are missing or when the order or biz code is empty.
        // Callers must handle a null request.
        UrlRequest request = null;
        if (mArgs != null) {
            String order = mArgs.getString("order");
            try {
                if (!TextUtils.isEmpty(order) && !TextUtils.isEmpty(bizCode)) {
                    request = new UrlRequest(
                            mContext, queryUrl, 1);

                    // The order is URL-encoded as UTF-8 before being stored. The other values are
                    // passed as they are.
                    request.putParam("order", URLEncoder.encode(order, "UTF-8"));
                    request.putParam("sid", String.valueOf(sid));
                    request.putParam("modid", String.valueOf(moduleId));
                    request.putParam("bizcode", bizCode);
                    // -1 means no hot category. A missing "hot_cat_id" key reads as 0, not -1, so
                    // it is still sent.
                    if (hotCatId != -1) {
                        request.putParam("hotcatid", String.valueOf(hotCatId));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    /*
     Stores the query as a cache record: inserts it with its etag
     when no row has its key yet, else updates the row by key.
    */
    final void saveCache() {
        // The key and content come from the InquiryInfo built from all the query fields, so each
        // distinct query gives its own row.
        String order = mArgs.getString("order");
        InquiryInfo record = new InquiryInfo(bizCode, logisticsName, order, queryUrl, sid, moduleId, hotCatId, pageIndex);
        ContentValues values = new ContentValues();
        values.put("cache_key", record.getKey());
        values.put("content", record.getContent());
        Cursor cursor = mContext.getContentResolver().query(YellowPageContract.Cache.CONTENT_URI, null, "cache_key=?",
                new String[]{record.getKey()}, null);
        // A null cursor skips the save entirely.
        if (cursor != null) {
            try {
                if (cursor.getCount() <= 0) {
                    // The etag is written only on first insert. An update replaces the content but
                    // keeps the stored etag.
                    values.put("etag", record.getTag());
                    mContext.getContentResolver().insert(YellowPageContract.Cache.CONTENT_URI, values);
                } else {
                    mContext.getContentResolver().update(YellowPageContract.Cache.CONTENT_URI, values, "cache_key=?",
                            new String[]{record.getKey()});
                }
            } finally {
                // Closed in finally, so the cursor is released even if the insert or update
                // throws.
                cursor.close();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (hotlineLoader != null) {
            // Drops the provider listener so the loader holds no path back to this fragment's
            // footer views.
            hotlineLoader.setLoadedListener(null);
            hotlineLoader = null;
        }
        if (mView != null) {
            // Empties and releases the root view so the detached fragment holds no child views.
            mView.removeAllViews();
            mView = null;
        }
    }
}
