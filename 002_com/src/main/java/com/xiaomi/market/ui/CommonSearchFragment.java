/*
 * Runs the store's search screen, made of a hint list of keyword suggestions and a result list.
 * Results come from two sources: the store's own search, and an external app search reached
 * through a URL fetched at request time. The fetch methods make blocking network requests and
 * report progress through updateResultState and showLoading, which post view changes to the UI
 * thread. The on* callbacks then hand the returned holders to the adapters, and searchList
 * switches between searchAdapter and baiduAdapter by event type. Page 0 resets both adapters, so a
 * new query starts from an empty list.
 */
package com.xiaomi.market.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.device.CollectionUtils;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.cache.SearchHistoryUri;
import com.xiaomi.market.cache.ServerUrls;
import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.data.OnScrollLoadListener;
import com.xiaomi.market.db.ColumnNames;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.Connection.NetworkError;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.widget.SearchSuggestFragment;
import com.xiaomi.market.widget.TaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class CommonSearchFragment extends SearchSuggestFragment<SearchKeywordsHolder, CommonSearchHolder> {
    protected LayoutInflater mInflater;
    EmptyLoadingView emptyView;
    /**
     * Set when a fetch starts and cleared in onSearchResult.
     */
    boolean mIsSearching = false;

    ListView hintList;
    private SearchHintAdapter hintAdapter;
    private AdapterView.OnItemClickListener hintItemClickListener = new SuggestionClickListener(this);

    ListView searchList;
    private SearchAppsAdapter searchAdapter;
    private AdapterView.OnItemClickListener searchItemClickListener = new CommonSearchItemClickListener(this);
    private View.OnClickListener baiduClickListener;
    private AbsListView.OnScrollListener scrollListener = new OnScrollLoadListener(new SearchRunnable(this));

    private TextView notFoundView;
    private Button baiduButton;
    private BaiduAppAdapter baiduAdapter;

    private View baiduContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.market_search, container, false);
        hintAdapter = new SearchHintAdapter(this, activity);

        hintList = root.findViewById(R.id.hint_list);
        hintList.setAdapter(hintAdapter);
        hintList.setOnItemClickListener(hintItemClickListener);

        emptyView = root.findViewById(R.id.loading);
        emptyView.setNoFitnessText(getString(R.string.market_no_search));
        emptyView.setProgressText(getString(R.string.market_loading_search_result));

        // The same listener serves the not-found button and searchAdapter's item clicks.
        baiduClickListener = new SearchButtonClickListener(this);

        searchAdapter = new SearchAppsAdapter(activity);
        searchAdapter.setRefSource(getRef());
        searchAdapter.setItemClickListener(baiduClickListener);

        searchList = root.findViewById(R.id.search_list);
        searchList.setAdapter(searchAdapter);
        searchList.setRecyclerListener(searchAdapter);
        searchList.setOnItemClickListener(searchItemClickListener);
        searchList.setOnScrollListener(scrollListener);
        // emptyView stands in for searchList while the list has no rows, showing either progress
        // or the no-results text.
        searchList.setEmptyView(emptyView);

        baiduAdapter = new BaiduAppAdapter(activity);

        mInflater = LayoutInflater.from(activity);
        baiduContainer = root.findViewById(R.id.search_baidu);
        notFoundView = baiduContainer.findViewById(R.id.search_not_found);
        baiduButton = baiduContainer.findViewById(R.id.baidu_search_button);
        baiduButton.setOnClickListener(baiduClickListener);

        // fetchHint answers an empty query from saved history instead of the network.
        suggest("");

        return root;
    }

    @Override
    protected SearchKeywordsHolder fetchHint(String value) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketCommonSearchFragment", "start query hint : " + value);
        }

        showLoading();
        SearchKeywordsHolder holder = new SearchKeywordsHolder(this);
        // An empty value returns the saved history, which is null when the fragment has no
        // activity.
        if (TextUtils.isEmpty(value)) {
            holder.keywords = loadHistory();
        } else {
            // A typed value starts the list, and on Wi-Fi each server suggestion is added trimmed,
            // skipping any equal to the value; typing "map" with suggestions " map" and "maps "
            // gives [map, maps].
            holder.keywords = CollectionUtils.newArrayList(value);
            if (MarketUtils.isWifiConnected()) {
                Connection connection = new Connection(ServerUrls.searchSuggestUrl);
                connection.setUseGet(true);

                RequestParams params = new RequestParams(Objects.requireNonNull(connection));
                params.put("keyword", value);

                // Any network error leaves only the typed value in the list.
                Connection.NetworkError error = connection.request();

                if (error == Connection.NetworkError.OK) {
                    Collection<String> keywords = MarketDataParser.parseSuggestions(connection.getResponse());
                    if (null != keywords && !keywords.isEmpty()) {
                        for (String keyword : keywords) {
                            if (!TextUtils.equals(keyword.trim(), value)) {
                                holder.keywords.add(keyword.trim());
                            }
                        }
                    }
                }
            }
        }

        return holder;
    }

    @Override
    protected CommonSearchHolder fetchSearch(String query, int page, String mRef) {
        // Marks a search in progress and queues SearchHistoryWriter on TaskExecutor before the
        // request is made.
        mIsSearching = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketCommonSearchFragment", "start query search : " + query);
        }
        queryAsync(query);

        CommonSearchHolder holder = new CommonSearchHolder(this);
        ArrayList<AppInfo> infoList = searchAdapter.getAppInfos();
        // Page 0, or no earlier list, starts a new list; later pages append to the list that
        // searchAdapter currently holds.
        if (infoList == null || page == 0) {
            infoList = new ArrayList<AppInfo>();
        }

        // Enough results are already loaded, no further request
        if (infoList.size() >= 30) {
            holder.appList = infoList;
        } else {
            // Reports the searching state, with a result flag that says whether earlier rows are
            // already showing.
            updateResultState(!infoList.isEmpty(), true);

            Connection connection = new Connection(ServerUrls.searchUrl);
            connection.setUseGet(true);

            RequestParams params = new RequestParams(Objects.requireNonNull(connection));
            params.put("keyword", query);
            params.put("page", String.valueOf(page));

            if (!TextUtils.isEmpty(mRef)) {
                params.put("ref", mRef);
            }

            Connection.NetworkError error = connection.request();

            if (error == Connection.NetworkError.OK) {
                ArrayList<AppInfo> items = MarketDataParser.parseAppList(connection.getResponse());

                // hasResult turns true only when this page adds items; holder.appList still
                // carries earlier rows when it does not.
                if (null != items && !items.isEmpty()) {
                    holder.hasResult = true;
                    infoList.addAll(items);
                }
            }

            holder.appList = infoList;
            // Clears the searching state; the flag reflects the whole list, not just this page.
            updateResultState(!infoList.isEmpty(), false);
        }

        return holder;
    }

    @Override
    protected CommonSearchHolder fetchSearchPage(String query, int page) {
        mIsSearching = true;
        if (MarketUtils.DEBUG) {
            Log.d("MarketCommonSearchFragment", "start to searchBaidu : " + query);
        }

        // Same reset rule as fetchSearch, applied to baiduAdapter's list.
        ArrayList<AppInfo> infoList = baiduAdapter.getAppList();
        if (infoList == null || page == 0) {
            infoList = new ArrayList<AppInfo>();
        }

        updateResultState(!infoList.isEmpty(), true);

        // A first request obtains the search URL; if it is empty, the searching state is cleared
        // and the fetch returns null.
        String baiduUrl = requestBaiduUrl();
        if (TextUtils.isEmpty(baiduUrl)) {
            updateResultState(!infoList.isEmpty(), false);
            return null;
        }

        Connection connection = new Connection(baiduUrl);
        connection.setUseGet(true);

        RequestParams params = new RequestParams(Objects.requireNonNull(connection));
        addBaiduParams(params);
        params.put("word", query);
        // Ten rows per page with a zero-based offset, so page 2 asks for rows starting at pn 20.
        params.put("rn", String.valueOf(10));
        params.put("pn", String.valueOf(page * 10));

        final CommonSearchHolder holder = new CommonSearchHolder(this);
        Connection.NetworkError error = connection.requestRaw();
        if (error == Connection.NetworkError.OK) {
            ArrayList<AppInfo> items = MarketDataParser.parseBaiduAppList(connection.getRawResponse());

            if (null != items && !items.isEmpty()) {
                holder.hasResult = true;
                infoList.addAll(items);
            }
        }

        if (MarketUtils.DEBUG) {
            Log.i("MarketCommonSearchFragment", "request getted finished");
        }

        holder.appList = infoList;
        updateResultState(!infoList.isEmpty(), false);

        return holder;
    }

    /**
     * Asks the service's api endpoint, with index 4, for the search URL; any network error returns
     * the empty string, which fetchSearchPage treats as no URL.
     */
    private String requestBaiduUrl() {
        // market.otherstore.server: the other store's search server on this machine (README).
        Connection connection = new Connection(System.getProperty("market.otherstore.server", "http://m.baidu.com") + "/api");
        connection.setUseGet(true);

        RequestParams params = new RequestParams(Objects.requireNonNull(connection));
        addBaiduParams(params);
        params.put("index", "4");

        String url = "";
        Connection.NetworkError error = connection.requestRaw();
        if (error == Connection.NetworkError.OK) {
            url = MarketDataParser.parseBaiduSearchUrl(connection.getRawResponse());

        }

        return url;
    }

    private void addBaiduParams(RequestParams params) {
        // Shared by both external requests, so the URL lookup and the search send the same from,
        // token and type values.
        params.put("from", "YOUR_BAIDU_FROM_ID");
        params.put("token", "YOUR_BAIDU_TOKEN");
        params.put("type", "app");
    }

    /**
     * Posted through runOnUiThread because the fetch methods call it around blocking requests.
     */
    private void updateResultState(final boolean hasResult, final boolean isSearching) {
        runOnUiThread(new SearchVisibilityTask(this, isSearching, hasResult));
    }

    final void updateSearchState(boolean isHintState, boolean fakeSearching) {
        // Hint state hides the not-found panel and restores the default empty text.
        if (isHintState) {
            baiduContainer.setVisibility(View.GONE);
            emptyView.setNoFitnessText(getString(R.string.market_no_search));
        } else {
            // Event type 3 or a fakeSearching call leaves the panel as it is; otherwise the empty
            // text is cleared and the panel shows the not-found message with the abbreviated
            // query.
            boolean isBaiduSearch = getEventType() == 3;
            if (isBaiduSearch || fakeSearching) {
                return;
            }

            emptyView.setNoFitnessText("");

            String abbreviateText = MarketUtils.abbreviate(getSearchQuery());
            String notFound = ToastUtils.getContext().getString(R.string.market_search_not_found,
                    abbreviateText);
            notFoundView.setText(notFound);
            baiduContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        runOnUiThread(new SearchResultsTask(this));
    }

    @Override
    protected void onHintQueryChanged(String query) {
        // fakeSearching is passed as true, but hint state returns before that flag is read.
        updateSearchState(true, true);

        hintList.smoothScrollToPosition(0);
        // Until the fetched hints arrive through onHintResult, the list shows only the typed
        // query.
        hintAdapter.setData(CollectionUtils.newArrayList(query));
    }

    @Override
    protected void onPageChanged(String query, int page) {
        // A new query empties both adapters and resets the inherited searching flag; later pages
        // keep them.
        if (page == 0) {
            baiduAdapter.bindData(null);
            searchAdapter.setAppList(null);
            searching = false;
        }
    }

    @Override
    protected void onHintResult(SearchKeywordsHolder holder) {
        hintAdapter.setData(holder.keywords);
    }

    @Override
    protected void onSearchResult(CommonSearchHolder holder) {
        mIsSearching = false;

        // Type 3 results go to baiduAdapter and type 2 results to searchAdapter; each branch
        // installs its adapter and recycler listener on searchList only when the other adapter is
        // in place, and any other type does nothing.
        if (getEventType() == 3) {
            if (!(searchList.getAdapter() instanceof BaiduAppAdapter)) {
                searchList.setAdapter(baiduAdapter);
                searchList.setRecyclerListener(baiduAdapter);
            }
            baiduAdapter.setData(holder.appList);
        } else if (getEventType() == 2) {

            if (searchList.getAdapter() instanceof BaiduAppAdapter) {
                searchList.setAdapter(searchAdapter);
                searchList.setRecyclerListener(searchAdapter);
            }
            searchAdapter.setAppList(holder.appList);
        }
    }

    final void searchInBackground(String query) {
        new TrackingUploadThread(this, query).start();
    }

    private String getRef() {
        // Removes baseUrl's length from the front of searchUrl, so searchUrl must be at least that
        // long or substring throws.
        return ServerUrls.searchUrl.substring(ServerUrls.baseUrl.length());
    }

    protected ArrayList<String> loadHistory() {
        // Without an activity there is no ContentResolver, so the history is null.
        if (activity == null) {
            return null;
        }

        // Queries every row of SearchHistoryUri with the history columns and no selection or sort
        // order.
        return MarketDataParser.parseHistory(activity.getContentResolver().query(SearchHistoryUri.CONTENT_URI,
                ColumnNames.searchHistoryColumns, null, null, null));
    }

    private void queryAsync(String query) {
        TaskExecutor.execute(new SearchHistoryWriter(this, query));
    }
}
