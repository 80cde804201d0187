/*
 * Shows the delivery progress of one parcel. The fragment reads order and carrier details from its
 * arguments in onCreateView, then onActivityCreated starts two loaders: loader 1 for the tracking
 * status and loader 2 for the provider information. buildQuery and cacheResult both rely on the
 * fields filled from the arguments, so readArguments must run before either is used. showResult
 * draws the StatusResult held in result as a timeline list or an error message. cacheResult
 * records the inquiry in the shared yellow-page cache.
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

import com.miui.selterix.R;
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

import miui.provider.yellowpage.YellowPageCache;

public class ExpressProgressFragment extends BaseFragment {
    private ProgressAdapter adapter;
    /**
     * The value -1 leaves hotcatid out of the query; any other value is sent, including the 0 that
     * getInt returns when the argument is absent.
     */
    private int hotCatId;
    LoadingProgressView loadingView;
    /**
     * Callbacks for loader 1, the tracking status query.
     */
    ExpressProgressCallbacks loaderCallbacks;
    LinearLayout listFooterView;
    private Bundle mArgs;
    private ListView mList;
    private String logisticsName;
    private long sid;
    private int moduleId;
    private String bizCode;
    private String queryUrl;
    private TextView stateView;
    private TextView serialNumberView;
    private LinearLayout rootView;
    /**
     * Read by showResult without a null check, so it must be set before that call.
     */
    StatusResult result;
    ResultLoader providerInfoAdapter;
    private View sourceInfoContainer;
    View sourceInfoView;
    /**
     * Callbacks for loader 2, the provider information.
     */
    ProviderInfoLoaderCallbacks sourceLoaderCallbacks;
    /**
     * Stored in the cached InquiryInfo; nothing in this class assigns it, so it stays 0 unless set
     * from outside.
     */
    int cacheVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.express_progress_fragment, container, false);
        // Both views are inflated without a parent. The footer is attached to the list below,
        // while sourceInfoView is only kept in a field and searched for its container child.
        this.listFooterView = (LinearLayout) inflater.inflate(R.layout.express_progress_list_footer, null, false);
        this.sourceInfoView = inflater.inflate(R.layout.express_provider_info_container, null, false);
        // mArgs must be non-null here, because readArguments and the serial number line use it
        // without a check.
        this.mArgs = getArguments();
        readArguments();
        this.mList = (ListView) root.findViewById(R.id.progress_list);
        this.serialNumberView = (TextView) root.findViewById(R.id.serial_number);
        this.stateView = (TextView) root.findViewById(R.id.state);
        this.loadingView = (LoadingProgressView) root.findViewById(R.id.loading_view);
        this.rootView = (LinearLayout) root.findViewById(R.id.root_view);
        this.sourceInfoContainer = this.sourceInfoView.findViewById(R.id.source_info_container);
        this.serialNumberView.setText(this.mArgs.getString("order"));
        this.adapter = new ProgressAdapter(this.mActivity);
        // The footer is added before setAdapter, which older ListView versions require, and it is
        // passed as not selectable.
        this.mList.addFooterView(this.listFooterView, null, false);
        this.mList.setAdapter(this.adapter);
        return root;
    }

    private void readArguments() {
        this.sid = this.mArgs.getLong("sid");
        this.moduleId = this.mArgs.getInt("moduleId");
        this.bizCode = this.mArgs.getString("bizCode");
        this.queryUrl = this.mArgs.getString("queryUrl");
        this.hotCatId = this.mArgs.getInt("hot_cat_id");
        this.logisticsName = this.mArgs.getString("logistics_name");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.loaderCallbacks = new ExpressProgressCallbacks(this);
        getLoaderManager().initLoader(1, null, this.loaderCallbacks);
        this.sourceLoaderCallbacks = new ProviderInfoLoaderCallbacks(this, this.mActivity);
        // The provider-info loader reports to a listener bound to the info container, so the
        // loaded provider details are placed into that view.
        ProviderLoadedListenerImpl loadedCallback = new ProviderLoadedListenerImpl(this.mActivity);
        loadedCallback.bindContainer(this.sourceInfoContainer);
        this.sourceLoaderCallbacks.setLoadedListener(loadedCallback);
        getLoaderManager().initLoader(2, null, this.sourceLoaderCallbacks);
    }

    /**
     * Reveals the root view and switches on result.mStatus. Status 0 shows the no-result message,
     * 1 shows the state name and fills the timeline from result.details, and 2 shows the
     * internal-failure message. Any other status only makes the root visible. It must run after
     * onCreateView, since it uses getView.
     */
    final void showResult() {
        this.rootView.setVisibility(View.VISIBLE);
        TextView errorInfoView = (TextView) getView().findViewById(R.id.progress_err_result);
        switch (this.result.mStatus) {
            case 0:
                this.mList.setVisibility(View.INVISIBLE);
                this.stateView.setVisibility(View.INVISIBLE);
                errorInfoView.setVisibility(View.VISIBLE);
                errorInfoView.setText(R.string.express_inquiry_no_result);
                break;
            case 1: {
                this.stateView.setText(this.result.stateName);
                // The details text is parsed into timeline entries, which replace the adapter's
                // items.
                ArrayList<TimelineEntry> timelineEntries = TimelineEntry.parseItems(this.result.details);
                this.adapter.setItems(timelineEntries);
                this.mList.setVisibility(View.VISIBLE);
                errorInfoView.setVisibility(View.INVISIBLE);
                break;
            }
            case 2:
                this.mList.setVisibility(View.INVISIBLE);
                this.stateView.setVisibility(View.INVISIBLE);
                errorInfoView.setVisibility(View.VISIBLE);
                errorInfoView.setText(R.string.express_inquiry_internal_failure);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the status request from the arguments. It returns null when the arguments are
     * missing, when the order or bizCode is empty, or when UTF-8 encoding throws.
     */
    final BaseRequest buildQuery() {
        UrlRequest request = null;
        if (this.mArgs != null) {
            String order = this.mArgs.getString("order");
            try {
                if (!(TextUtils.isEmpty(order) || TextUtils.isEmpty(this.bizCode))) {
                    request = new UrlRequest(this.mActivity, this.queryUrl, 1);
                    // Only the order is URL-encoded, so an order of "AB 12" is sent as "AB+12";
                    // the other values are passed as they are.
                    request.putParam("order", URLEncoder.encode(order, "UTF-8"));
                    request.putParam("sid", String.valueOf(this.sid));
                    request.putParam("modid", String.valueOf(this.moduleId));
                    request.putParam("bizcode", this.bizCode);
                    if (this.hotCatId != -1) {
                        request.putParam("hotcatid", String.valueOf(this.hotCatId));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    // Inserts the inquiry into the cache, or updates the existing entry with the same key.
    final void cacheResult() {
        String order = this.mArgs.getString("order");
        InquiryInfo info = new InquiryInfo(this.bizCode, this.logisticsName, order, this.queryUrl, this.sid, this.moduleId, this.hotCatId, this.cacheVersion);
        ContentValues values = new ContentValues();
        values.put("cache_key", info.getKey());
        values.put("content", info.getContent());
        String[] selectionArgs = new String[]{info.getKey()};
        // A lookup by key decides between update and insert. If the resolver returns a null
        // cursor, nothing is written.
        Cursor c = this.mActivity.getContentResolver().query(YellowPageCache.CONTENT_URI, null, "cache_key=?", selectionArgs, null);
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    this.mActivity.getContentResolver().update(YellowPageCache.CONTENT_URI, values, "cache_key=?", selectionArgs);
                } else {
                    // etag is put only on insert, so an update leaves the stored etag unchanged.
                    values.put("etag", info.getTag());
                    this.mActivity.getContentResolver().insert(YellowPageCache.CONTENT_URI, values);
                }
            } finally {
                // Closing in finally releases the cursor even if the update or insert throws.
                c.close();
            }
        }
    }
}
