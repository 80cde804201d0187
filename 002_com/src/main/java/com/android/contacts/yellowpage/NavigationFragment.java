/*
 * Runs a contacts tab that shows a navigation page (a banner header over a navigation list) and,
 * in search mode, a search over yellow-page data kept on the phone and on a server. The cached
 * navigation and banner data are refreshed by asking a content provider to update them; content
 * observers then reload the rows on a worker thread and post the parsed data to the UI thread. A
 * search records its key, clears the merged result sets, runs a local AsyncTask and, when
 * connected, a paged RemoteQuery; every batch is merged under mResultLock into one sorted,
 * de-duplicated set, and batches for a key that is no longer current are dropped. While typing, a
 * dropdown popup shows the search history or suggestions, and a connectivity receiver reruns the
 * remote query or shows an offline hint. onAttach must set mPeopleActivity and the handler before
 * onCreateView and the observers use them, and onDetach undoes its registrations.
 */
package com.android.contacts.yellowpage;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixtavex.android.app.AlertDialog;

import com.android.contacts.activities.PeopleActivity;
import com.miui.yellowpage.base.model.SearchResultDataEntry;
import com.miui.yellowpage.base.model.ServiceDataEntry;
import com.miui.yellowpage.base.model.EntryComparator;
import com.miui.yellowpage.base.model.YellowPageEntry;
import com.miui.yellowpage.widget.LoadingProgressView;
import com.xiaomi.common.library.utils.Utilities;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import com.miui.yellowpage.base.location.BusinessStatistic;
import com.miui.yellowpage.base.location.NetworkLocator;
import normerio.miui.provider.yellowpage.YellowPageContract;
import normerio.miui.provider.yellowpage.utils.Network;
import normerio.miui.provider.yellowpage.utils.ThreadPool;
import normerio.miui.v5.view.SearchActionMode;
import normerio.miui.widget.DropDownPopupWindow;

/**
 * Implements the popup's back listener so a back press inside the hint dropdown only closes the
 * popup (see onBack).
 */
public class NavigationFragment extends Fragment implements
        NavigationSearchPopup.OnSearchPopupBackListener {
    private static final String TAG = "NavigationFragment";
    /**
     * Request code for LocationActivity; the click handler passes it as the literal 0 and
     * onActivityResult matches it here.
     */
    private static final int REQUEST_CITY_NAME = 0;
    /**
     * Key in the "yellow_page_prefs" preferences holding the wall-clock time of the last
     * statistics upload.
     */
    private static final String PREF_LAST_BUSINESS_DATA_UPLOADED_TIME = "last_yp_business_data_uploaded_time";
    /**
     * One day: 24 * 60 * 60 * 1000 = 86400000 ms, the minimum gap between statistics uploads.
     */
    private static final long DAY_TIME_IN_MILLIS = 86400000L;
    /**
     * Volatile because the background merge step (mergeIntoPreviousResult via
     * resultsFromCurrentSearch) reads it while the UI thread sets or clears it; null outside a
     * search.
     */
    volatile String mCurrentSearchKey;
    /**
     * Null until GetCityNameTask or the city picker fills it; a null id makes RemoteQuery leave
     * out the loc_id parameter.
     */
    volatile String mCurrentCityId;
    volatile String mCurrentCityName;
    /**
     * Set in GetCityNameTask.onPreExecute and cleared in onPostExecute, so updateCityInfo starts
     * no second task while one is pending.
     */
    boolean mUpdatingCityInfo;
    private TextView mSearchViewInput;
    private View mNavigationViewsContainer;
    private View mSearchViewsContainer;
    private ListView mNavigationListView;
    NavigationFragment.SearchViewTextWatcher mSearchViewTextWatcher;
    NavigationFragment.SearchViewAnimator mSearchViewAnimator;
    ListView mSearchDropDownListView;
    private View mSearchDropDownView;
    NavigationAdapter mNavigationAdapter;
    SearchResultAdapter mSearchResultAdapter;
    private OnSearchResultOnClickListener mOnSearchResultOnClickListener;
    ListView mSearchResultListView;
    TextView mSearchResultEmptyView;
    FrameLayout mSearchViewContainer;
    ImageView mSearchActionModeMagnifier;
    EditText mSearchActionModeOriginalSearchView;
    EditText mSearchActionModeEditText;
    RelativeLayout mSearchActionModeView;
    private View mOfflineHintFooterContainer;
    private View mOfflineHintFooter;
    private View mOfflineHintFrame;
    private SearchHintSuggestionAdapter mSearchHintSuggestionAdapter;
    SearchHintHistoryAdapter mSearchHistoryHintAdapter;
    private LinearLayout mBannerContainer;
    private View mBannerContainerLayout;
    private View mBannerContainerBottomLine;
    private PopupWindow mSearchDropDownPopup;
    SearchActionMode mActionMode;
    /**
     * Which step of the search box animation is running; SearchViewAnimator sets ENTERING or
     * EXITING on start and the matching end state when the animation ends.
     */
    NavigationFragment.ActionState mSearchActionState;
    /**
     * Pixel distance the static search box moves up on entering search mode; read once in
     * onCreateView and truncated to int.
     */
    int mSearchBackgroundOffset;
    private View mSearchDropDownAnchorView;
    View mSearchActionModeBackButton;
    TextView mSearchActionModeCityName;
    LoadingProgressView mLoadingProgress;
    View mSearchAnchorView;
    PeopleActivity mPeopleActivity;
    Handler mHandler;
    boolean mNetworkConnected;
    private NavigationFragment.NetworkConnectivityChangedReceiver mNetworkConnectivityReceiver;
    private NavigationFragment.NavigationDataContentObserver mNavigationDataContentObserver;
    private NavigationFragment.BannerDataContentObserver mBannerDataContentObserver;
    /**
     * Guards mPreviousResult, mYellowPageResultYids and mServiceTitles, which the UI thread clears
     * and the query tasks fill from worker threads.
     */
    private Object mResultLock;
    /**
     * Titles of service entries already merged for the current key; a later service entry with the
     * same title is skipped.
     */
    private Set<String> mServiceTitles;
    /**
     * Page ids of yellow-page entries already merged for the current key, so the local and remote
     * results do not list one page twice.
     */
    Set<Long> mYellowPageResultYids;
    /**
     * All results merged for the current key, ordered by EntryComparator; being a TreeSet, it also
     * drops an entry the comparator finds equal to one already present.
     */
    private SortedSet<SearchResultDataEntry> mPreviousResult;
    /**
     * True until notifyUpdateBackendData runs once; onStop sets it again, so the backend update
     * runs at most once per start of the tab.
     */
    boolean mShouldUpdateBackendData;
    SearchHintItem.OnSearchHintActionListener mOnSearchHintActionListener;
    /**
     * The paged query for the current key; onScroll asks it for the next page, and leaving search
     * mode sets it to null so paging stops.
     */
    NavigationFragment.RemoteQuery mRemoteQuery;
    /**
     * Given to the search results list's scroll listener so a scroll also closes the hint
     * dropdown.
     */
    private Runnable mListViewOnScrollCallBack;

    /**
     * Only objects that need no views or activity are made here; views and anything needing
     * mPeopleActivity wait for onAttach and onCreateView.
     */
    public NavigationFragment() {
        this.mSearchViewTextWatcher = new NavigationFragment.SearchViewTextWatcher(this);
        this.mSearchViewAnimator = new NavigationFragment.SearchViewAnimator(this);
        this.mOnSearchResultOnClickListener = new NavigationFragment.OnSearchResultOnClickListener(this);
        this.mResultLock = new Object();
        this.mServiceTitles = new HashSet();
        this.mYellowPageResultYids = new HashSet();
        // The comparator decides both the order of the shown results and which entries count as
        // duplicates.
        this.mPreviousResult = new TreeSet(new EntryComparator());
        this.mShouldUpdateBackendData = true;
        // Choosing a hint searches for its name; deleting one removes it from the stored history
        // and refreshes the dropdown as a suggestion list for the text now in the box.
        this.mOnSearchHintActionListener = new SearchHintItem.OnSearchHintActionListener() {
            public void onSelect(SearchHintItem item) {
                NavigationFragment.this.onSearch(item.getDataEntry().getName());
            }

            public void onDelete(SearchHintItem item) {
                NavigationUtil.deleteSearchHint(NavigationFragment.this.mPeopleActivity, item.getDataEntry().getName());
                NavigationFragment.this.updateSearchSuggestionHint(NavigationFragment.this.mSearchActionModeEditText.getEditableText());
            }
        };
        // The listener is created here rather than inline so the same Runnable is reused each time
        // the results list scrolls.
        this.mListViewOnScrollCallBack = new Runnable() {
            public void run() {
                NavigationFragment.this.dismissPopup();
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        // Rearms the backend update so the next onStart, while the tab is current, runs it again.
        this.mShouldUpdateBackendData = true;
    }

    @Override
    public void onDestroyView() {
        // Gives the history adapter a null cursor so it stops holding the history cursor when the
        // views go; the adapter object stays and HistoryAsyncTask reuses it later.
        if(this.mSearchHistoryHintAdapter != null) {
            this.mSearchHistoryHintAdapter.changeCursor((Cursor)null);
        }

        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent; the Fragment framework attaches the returned root view itself.
        View rootView = inflater.inflate(2130903775, (ViewGroup)null);
        // The steps run in this order because the configure methods read the views that
        // inflateViews and the earlier steps found; configureListView comes last as it adds the
        // banner layout and offline footer into the lists.
        this.inflateViews(inflater, rootView);
        this.configureSearchActionModeView();
        this.configureSearchHintDropDown(inflater, rootView);
        this.configureBanner();
        this.configureOfflineHint(rootView);
        this.configureListView(rootView);
        // Needs mPeopleActivity, which onAttach set before this callback.
        this.mSearchBackgroundOffset = (int) this.mPeopleActivity.getResources().getDimension(2131362733);
        this.updateSearchHistoryHint();
        // The page always starts on the navigation views; the search views show only during search
        // mode.
        this.toggleListViewContent(true);
        return rootView;
    }

    private void updateCityInfo() {
        // Skips the lookup while one is still running; the task's result is only used when no city
        // is chosen yet.
        if(!this.mUpdatingCityInfo) {
            (new GetCityNameTask(this)).execute(new Void[0]);
        }

    }

    private void checkNetworkLocationProviderSetting() {
        // Shows the dialog only when both the gps and the network location providers are off; if
        // either is on, nothing happens.
        if(!Settings.Secure.isLocationProviderEnabled(this.mPeopleActivity.getContentResolver(), "gps") && !Settings.Secure.isLocationProviderEnabled(this.mPeopleActivity.getContentResolver(), "network")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.mPeopleActivity);
            builder.setTitle(2131496282);
            builder.setMessage(2131496283);
            // The positive button opens the security settings; the negative button has no listener
            // and just closes the dialog.
            builder.setPositiveButton(2131496284, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    NavigationFragment.this.mPeopleActivity.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                }
            });
            builder.setNegativeButton(2131496285, null);
            builder.create().show();
        }

    }

    private void inflateViews(LayoutInflater inflater, View rootView) {
        // These three layouts are inflated on their own because they are placed elsewhere: the
        // banner as the navigation list's header, the footer container under the search results,
        // and the action mode view as the search bar's custom view.
        this.mBannerContainerLayout = inflater.inflate(2130903771, (ViewGroup)null);
        this.mOfflineHintFooterContainer = inflater.inflate(2130903781, (ViewGroup)null);
        this.mSearchActionModeView = (RelativeLayout)inflater.inflate(2130903779, (ViewGroup)null);
        this.mSearchAnchorView = rootView.findViewById(2131689928);
        this.mLoadingProgress = (LoadingProgressView)rootView.findViewById(2131690149);
        this.mSearchViewInput = (TextView)rootView.findViewById(2131691085);
        this.mNavigationViewsContainer = rootView.findViewById(2131691080);
        this.mSearchViewsContainer = rootView.findViewById(2131691081);
    }

    private void configureListView(View rootView) {
        this.mNavigationAdapter = new NavigationAdapter(this.mPeopleActivity);
        this.mNavigationListView = (ListView)rootView.findViewById(2131690580);
        // The header is added before setAdapter so the list wraps the adapter with it.
        this.mNavigationListView.addHeaderView(this.mBannerContainerLayout);
        this.mNavigationListView.setAdapter(this.mNavigationAdapter);
        // With no callback, scrolling the navigation list only hides the keyboard; paging in
        // onScroll applies to the results list alone.
        this.mNavigationListView.setOnScrollListener(new NavigationFragment.ListViewOnScrollListener(this, (Runnable)null));
        this.mSearchResultAdapter = new SearchResultAdapter(this.mPeopleActivity);
        this.mSearchResultListView = (ListView)rootView.findViewById(2131691082);
        // The offline hint footer sits under the results; clicking it yields no result entry, so
        // the item click listener starts nothing.
        this.mSearchResultListView.addFooterView(this.mOfflineHintFooterContainer);
        this.mSearchResultListView.setAdapter(this.mSearchResultAdapter);
        this.mSearchResultListView.setOnItemClickListener(this.mOnSearchResultOnClickListener);
        this.mSearchResultListView.setOnScrollListener(new NavigationFragment.ListViewOnScrollListener(this, this.mListViewOnScrollCallBack));
        // Found now but attached as the list's empty view only when a search finishes with no
        // results (showResults).
        this.mSearchResultEmptyView = (TextView)rootView.findViewById(android.R.id.empty);
    }

    private void configureOfflineHint(View rootView) {
        // The same id is looked up twice: once in the root layout, a full frame shown when there
        // are no results, and once in the footer shown under existing results.
        this.mOfflineHintFrame = rootView.findViewById(2131691089);
        this.mOfflineHintFooter = this.mOfflineHintFooterContainer.findViewById(2131691089);
    }

    private void configureBanner() {
        this.mBannerContainer = (LinearLayout)this.mBannerContainerLayout.findViewById(2131689606);
        this.mBannerContainerBottomLine = this.mBannerContainerLayout.findViewById(2131691077);
    }

    private void configureSearchActionModeView() {
        this.mSearchViewContainer = (FrameLayout)this.mSearchActionModeView.findViewById(2131689606);
        this.mSearchActionModeEditText = (EditText)this.mSearchActionModeView.findViewById(2131691085);
        this.mSearchActionModeCityName = (TextView)this.mSearchActionModeView.findViewById(2131689875);
        this.mSearchActionModeMagnifier = (ImageView)this.mSearchActionModeView.findViewById(2131691086);
        // Tapping the static search box enters search mode and raises the keyboard without the
        // popup; the animator decides on the popup once the box has moved.
        this.mSearchViewInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NavigationFragment.this.enterSearchMode();
                NavigationFragment.this.enterInputState(false);
            }
        });
        // Tapping the city name opens the city picker; its result comes back through
        // onActivityResult with request code 0.
        this.mSearchActionModeCityName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent locationIntent = new Intent(NavigationFragment.this.mPeopleActivity, LocationActivity.class);
                NavigationFragment.this.startActivityForResult(locationIntent, 0);
            }
        });
    }

    private void configureSearchHintDropDown(LayoutInflater inflater, View rootView) {
        this.mSearchDropDownAnchorView = rootView.findViewById(2131691079);
        this.mSearchDropDownView = inflater.inflate(2130903782, (ViewGroup)null);
        this.mSearchDropDownListView = (ListView)this.mSearchDropDownView.findViewById(2131689763);
        this.mSearchDropDownPopup = new DropDownPopupWindow(this.mPeopleActivity, this.mSearchDropDownView);
        // The popup is not focusable so the search box keeps the focus and typing goes on while
        // the dropdown is open.
        this.mSearchDropDownPopup.setInputMethodMode(1);
        this.mSearchDropDownPopup.setFocusable(false);
        this.mSearchHintSuggestionAdapter = new SearchHintSuggestionAdapter(this.mPeopleActivity, this.mOnSearchHintActionListener);
        ((NavigationSearchPopup)this.mSearchDropDownView.findViewById(2131691091)).setOnBackListener(this);
        // Watches the popup content's height to leave the input state when it shrinks.
        this.mSearchDropDownPopup.getContentView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int newHeight = bottom - top;
                int oldHeight = oldBottom - oldTop;
                // The first layout has an old height of 0 and is skipped; a shrink such as 600 to
                // 400 pixels hides the keyboard and closes the popup, while growth does nothing.
                if(oldHeight != 0 && newHeight < oldHeight) {
                    NavigationFragment.this.exitInputState();
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if(resultCode == Activity.RESULT_OK && data != null) {
            switch(requestCode) {
            case REQUEST_CITY_NAME:
                // Falls through into the empty default, so the city case is the only one that
                // acts.
                this.onCityNameSelected(data.getExtras());
            default:
            }
        }
    }

    private void onCityNameSelected(Bundle result) {
        if(result != null) {
            // The picker returns the city id under "result_backend_data" and the shown name under
            // "result_presentation"; picking the city already in use changes nothing.
            String cityId = result.getString("result_backend_data");
            if(!TextUtils.equals(cityId, this.mCurrentCityId)) {
                this.mCurrentCityId = cityId;
                this.mCurrentCityName = result.getString("result_presentation");
                this.mSearchActionModeCityName.setText(this.mCurrentCityName);
                String keyword = this.getCurrentSearchViewText();
                // Searches again only if the box still holds the key last searched, so the results
                // follow the new city; e.g. after searching "pizza", a new city reruns "pizza"
                // with its id, but text edited since the search is not searched.
                if(!TextUtils.isEmpty(keyword) && TextUtils.equals(keyword, this.mCurrentSearchKey)) {
                    this.onSearch(keyword);
                }
            }
        }

    }

    final String getCurrentSearchViewText() {
        Editable editable = this.mSearchActionModeEditText.getEditableText();
        // Returns the trimmed text, e.g. "  taxi " gives "taxi", or null when the box has no
        // editable text.
        return editable == null?null:editable.toString().trim();
    }

    final void updateSearchHistoryHint() {
        // The history is read on a worker thread; HistoryAsyncTask builds or refreshes the history
        // adapter when it finishes.
        Utilities.quickStartAsynTask(new NavigationFragment.HistoryAsyncTask(this), new Void[0]);
    }

    final void updateSearchSuggestionHint(Editable editable) {
        // The adapter is swapped only when another one is set, so repeated typing does not reset
        // the list.
        if(this.mSearchDropDownListView.getAdapter() != this.mSearchHintSuggestionAdapter) {
            this.mSearchDropDownListView.setAdapter(this.mSearchHintSuggestionAdapter);
        }

        // showPopup does nothing when the popup is already open or search mode has ended.
        this.showPopup();
        this.mSearchHintSuggestionAdapter.updateSearchKey(editable.toString().trim());
    }

    final boolean hasSearchHistory() {
        // False until the first HistoryAsyncTask has built the adapter, and while the history
        // cursor is empty.
        return this.mSearchHistoryHintAdapter != null && this.mSearchHistoryHintAdapter.getCount() > 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Navigation data and the statistics check run on every start; the rest runs only when
        // this tab is the one shown.
        this.onLoadNavigationData();
        this.uploadBusiniessStatisticData();
        if(this.mPeopleActivity.isCurrentTab(this)) {
            this.checkNetworkLocationProviderSetting();
            this.notifyUpdateBackendData(this.mPeopleActivity);
            this.updateLocationInfo();
        }

    }

    private void updateLocationInfo() {
        ThreadPool.execute(new Runnable() {
            public void run() {
                Location location = new NetworkLocator(NavigationFragment.this.mPeopleActivity).getLastKnownLocation();
                // Uploads only with a last known location and a network connection; otherwise the
                // run does nothing.
                if(location != null && Network.isNetWorkConnected(NavigationFragment.this.mPeopleActivity)) {
                    double latitude = location.getLatitude();
                    double longtitude = location.getLongitude();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("lat", formatDouble(latitude));
                    params.put("lon", formatDouble(longtitude));
                    params.put("radius", "500");
                    // Sends latitude and longitude rounded to two decimals and a radius of "500"
                    // through the provider's "upload_gps" call, with the parameters packed by
                    // UrlParamBuilder.
                    NavigationFragment.this.mPeopleActivity.getContentResolver().call(YellowPageContract.GPS.CONTENT_URI, "upload_gps", (String)null, UrlParamBuilder.makeUrlParam(params));
                }

            }

            private String formatDouble(double originalDouble) {
                // Keeps at least one integer digit and exactly two decimals, e.g. 39.98765 gives
                // "39.99" and 0.5 gives "0.50".
                return (new DecimalFormat("######0.00")).format(originalDouble);
            }
        });
    }

    private void uploadBusiniessStatisticData() {
        ThreadPool.execute(new Runnable() {
            public void run() {
                // Runs on a pool thread, so the synchronous commit below does not block the UI.
                SharedPreferences sharedPreferences = NavigationFragment.this.mPeopleActivity.getSharedPreferences("yellow_page_prefs", 0);
                long lastUploadTime = sharedPreferences.getLong(PREF_LAST_BUSINESS_DATA_UPLOADED_TIME, 0L);
                long currentTime = System.currentTimeMillis();
                // A missing preference reads as 0, so the first run always uploads; a last upload
                // 23 hours ago fails the test and only logs.
                if(currentTime - lastUploadTime >= DAY_TIME_IN_MILLIS) {
                    BusinessStatistic.uploadStatistics(NavigationFragment.this.mPeopleActivity);
                    // The time is stored only after the upload call returns, so an exception from
                    // it leaves the old time and the next start tries again.
                    sharedPreferences.edit().putLong(PREF_LAST_BUSINESS_DATA_UPLOADED_TIME, currentTime).commit();
                } else {
                    Log.e("NavigationFragment", "There is not enough data for upload");
                }

            }
        });
    }

    final void turnOnSearchOfflineHint() {
        LinearLayout layout;
        // With results already listed, the hint goes in the footer under them; with none, the full
        // frame shows instead, and the other one is hidden.
        if(this.mPreviousResult != null && this.mPreviousResult.size() != 0) {
            this.mOfflineHintFrame.setVisibility(View.GONE);
            this.mOfflineHintFooter.setVisibility(View.VISIBLE);
            layout = (LinearLayout)this.mOfflineHintFooter.findViewById(2131691090);
        } else {
            this.mOfflineHintFrame.setVisibility(View.VISIBLE);
            this.mOfflineHintFooter.setVisibility(View.GONE);
            layout = (LinearLayout)this.mOfflineHintFrame.findViewById(2131691090);
        }

        // The listener is set again on every call on whichever hint is visible; a missing settings
        // screen only prints the exception.
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                    NavigationFragment.this.mPeopleActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    final void turnOffSearchOfflineHint() {
        // Hides both places the offline hint can appear.
        this.mOfflineHintFooter.setVisibility(View.GONE);
        this.mOfflineHintFrame.setVisibility(View.GONE);
    }

    final boolean isInSearchMode() {
        // Search mode is defined by mActionMode: enterSearchMode sets it and onDestroyActionMode
        // clears it.
        return this.mActionMode != null;
    }

    public void showMenuItems(Menu menu, boolean visibility) {
        // Only toggles the item's visibility; its click listener is set in onPrepareOptionsMenu.
        menu.findItem(2131691185).setVisible(visibility);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The click listener is attached only when the activity is not already searching and this
        // tab is the current one; otherwise the menu is left as it is.
        if(!this.mPeopleActivity.inSearchMode() && this.mPeopleActivity.isCurrentTab(this)) {
            menu.findItem(2131691185).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    NavigationFragment.this.enterSearchMode();
                    return true;
                }
            });
        } else {
            Log.v("NavigationFragment", "Hide navigation menu items");
        }

    }

    final void enterSearchMode() {
        // The activity starts the search bar with this callback and returns the mode, which marks
        // search mode until it is destroyed.
        this.mActionMode = this.mPeopleActivity.enterSearchMode(new NavigationFragment.NavigationSearchActionMode(this));
        // Fetches the located city in the background; a city already chosen is kept.
        this.updateCityInfo();
    }

    private void showPopup() {
        // Shows the dropdown under its anchor only in search mode and only if it is not already
        // open, so repeated calls are harmless.
        if(!this.mSearchDropDownPopup.isShowing() && this.isInSearchMode()) {
            this.mSearchDropDownPopup.showAsDropDown(this.mSearchDropDownAnchorView);
        }

    }

    final void dismissPopup() {
        this.mSearchDropDownPopup.dismiss();
    }

    final void enterInputState(boolean showPopupWindow) {
        // The keyboard is raised for the action mode's edit text; the popup follows only when
        // asked.
        NavigationUtil.showSoftInputPanel(this.mSearchActionModeEditText, true);
        if(showPopupWindow) {
            this.showPopup();
        }

    }

    private void exitInputState() {
        // Hides the keyboard through the fragment's root view, then closes the dropdown.
        NavigationUtil.showSoftInputPanel(this.getView(), false);
        this.dismissPopup();
    }

    private void onLoadNavigationData() {
        Log.d("NavigationFragment", "onLoadNavigationData");
        // Skipped in search mode; the provider is asked on a pool thread to update both caches,
        // and the content observers load the results when the data change.
        if(!this.isInSearchMode()) {
            ThreadPool.execute(new Runnable() {
                public void run() {
                    NavigationFragment.this.notifyUpdateNavigationCachedData(NavigationFragment.this.mPeopleActivity);
                    NavigationFragment.this.notifyUpdateBannerCachedData(NavigationFragment.this.mPeopleActivity);
                }
            });
        }

    }

    final void onCachedNavigationDataUpdated() {
        Log.d("NavigationFragment", "onCachedNavigationDataUpdated");
        // Changes reported during search mode are not loaded by this path.
        if(!this.isInSearchMode()) {
            this.asyncLoadCachedNavigationData();
        }

    }

    final void asyncLoadCachedNavigationData() {
        ThreadPool.execute(new Runnable() {
            public void run() {
                NavigationFragment.this.loadCachedNavigationData();
            }
        });
    }

    final void onCachedBannerDataUpdated() {
        Log.d("NavigationFragment", "onCachedBannerDataUpdated");
        if(!this.isInSearchMode()) {
            this.asyncLoadCachedBannerData();
        }

    }

    final void asyncLoadCachedBannerData() {
        ThreadPool.execute(new Runnable() {
            public void run() {
                NavigationFragment.this.loadCachedBannerData();
            }
        });
    }

    private void unregisterNavigationCacheUpdateObserver() {
        this.mPeopleActivity.getContentResolver().unregisterContentObserver(this.mNavigationDataContentObserver);
    }

    private void registerNavigationCacheUpdateObserver() {
        this.mNavigationDataContentObserver = new NavigationFragment.NavigationDataContentObserver(this, this.mHandler);
        this.mPeopleActivity.getContentResolver().registerContentObserver(YellowPageContract.Navigation.CONTENT_URI, true, this.mNavigationDataContentObserver);
    }

    private void unregisterBannerCacheUpdateObserver() {
        this.mPeopleActivity.getContentResolver().unregisterContentObserver(this.mBannerDataContentObserver);
    }

    private void registerBannerCacheUpdateObserver() {
        this.mBannerDataContentObserver = new NavigationFragment.BannerDataContentObserver(this, this.mHandler);
        this.mPeopleActivity.getContentResolver().registerContentObserver(YellowPageContract.Navigation.CONTENT_BANNER_URI, true, this.mBannerDataContentObserver);
    }

    /**
     * Synchronized on the fragment, the same monitor as loadCachedBannerData and onSearch, so none
     * of them run at the same time; only the first row's "content" column is read, and an empty
     * cursor shows nothing.
     */
    final synchronized void loadCachedNavigationData() {
        Cursor navigationCursor = this.mPeopleActivity.getContentResolver().query(YellowPageContract.Navigation.CONTENT_URI, new String[]{"content"}, (String)null, (String[])null, (String)null);
        if(navigationCursor != null) {
            try {
                if(navigationCursor.moveToNext()) {
                    String content = navigationCursor.getString(0);
                    final Navigation navigation = Navigation.buildEntry(this.mPeopleActivity, content);
                    this.mPeopleActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            NavigationFragment.this.mNavigationAdapter.setNavigationData(navigation);
                        }
                    });
                    // Returning here still closes the cursor through the finally block; a parse
                    // failure only prints the exception and the list keeps its old data.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                navigationCursor.close();
            }

        } else {
            Log.e("NavigationFragment", "The cached navigation data should not be null");
        }

    }

    final synchronized void loadCachedBannerData() {
        Cursor navigationCursor = this.mPeopleActivity.getContentResolver().query(YellowPageContract.Navigation.CONTENT_BANNER_URI, new String[]{"content"}, (String)null, (String[])null, (String)null);
        if(navigationCursor != null) {
            try {
                if(navigationCursor.moveToNext()) {
                    String content = navigationCursor.getString(0);
                    // The same steps as the navigation load, with the banner parsed from the row's
                    // JSON content.
                    final Banner banner = Banner.fromJSON(this.mPeopleActivity, content);
                    this.mPeopleActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            NavigationFragment.this.updateBanner(banner);
                        }
                    });
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                navigationCursor.close();
            }

        } else {
            Log.e("NavigationFragment", "The cached banner data should not be null");
        }

    }

    final void updateBanner(Banner data) {
        View bannerView = null;
        LayoutInflater inflater = (LayoutInflater)this.mPeopleActivity.getSystemService("layout_inflater");
        // One entry gets a single banner item view, more than one a grid with a BannerAdapter, and
        // zero or fewer no view at all.
        if(data.getCount() == 1) {
            NavigationBannerItemSingle group = (NavigationBannerItemSingle)inflater.inflate(2130903774, (ViewGroup)null);
            group.onBind(this.mPeopleActivity, data.getEntry(0));
            bannerView = group;
        } else if(data.getCount() > 1) {
            NavigationGroupGridView gridView = (NavigationGroupGridView)inflater.inflate(2130903772, (ViewGroup)null);
            BannerAdapter largeItemAdapter = new BannerAdapter(this.mPeopleActivity, data);
            gridView.setAdapter(largeItemAdapter);
            bannerView = gridView;
        }

        // The container is always emptied first so repeated updates do not stack banners; with no
        // view the bottom line is hidden as well.
        this.mBannerContainer.removeAllViews();
        if(bannerView != null) {
            this.mBannerContainer.addView(bannerView);
            this.mBannerContainerBottomLine.setVisibility(View.VISIBLE);
        } else {
            this.mBannerContainerBottomLine.setVisibility(View.GONE);
        }

    }

    final void notifyUpdateNavigationCachedData(Context context) {
        // The query is made only for its effect on the provider; the returned cursor, if any, is
        // closed unread.
        Cursor cursor = context.getContentResolver().query(YellowPageContract.Navigation.CONTENT_URI_UPDATE, (String[])null, (String)null, (String[])null, (String)null);
        if(cursor != null) {
            cursor.close();
        }
    }

    final void notifyUpdateBannerCachedData(Context context) {
        Cursor cursor = context.getContentResolver().query(YellowPageContract.Navigation.CONTENT_URI_BANNER_UPDATE, (String[])null, (String)null, (String[])null, (String)null);
        if(cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is stored first because the steps below and every later callback use it.
        this.mPeopleActivity = (PeopleActivity)activity;
        // The handler must exist before the observers, which are built with it.
        this.mHandler = new NavigationFragment.NavigationHandler(this);
        // Snapshot of the connection, so the receiver reacts only when the state actually changes.
        this.mNetworkConnected = Network.isNetWorkConnected(activity);
        this.registerConnectivityReceiver();
        this.registerNavigationCacheUpdateObserver();
        this.registerBannerCacheUpdateObserver();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.unregisterConnectivityReceiver();
        this.unregisterNavigationCacheUpdateObserver();
        this.unregisterBannerCacheUpdateObserver();
    }

    private void registerConnectivityReceiver() {
        Log.d("NavigationFragment", "Register network connectivity changed receiver");
        // The receiver is created once and reused if the fragment is attached again.
        if(this.mNetworkConnectivityReceiver == null) {
            this.mNetworkConnectivityReceiver = new NavigationFragment.NetworkConnectivityChangedReceiver(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.mPeopleActivity.registerReceiver(this.mNetworkConnectivityReceiver, filter);
    }

    private void unregisterConnectivityReceiver() {
        Log.d("NavigationFragment", "Unregister network connectivity changed receiver");
        this.mPeopleActivity.unregisterReceiver(this.mNetworkConnectivityReceiver);
    }

    final synchronized void onSearch(String key) {
        // The key is stored before onPreSearch sets the box text, so the text watcher sees the
        // current key and opens no suggestions; it also makes merges for an older key get
        // rejected.
        this.mCurrentSearchKey = key;
        this.onPreSearch(this.mCurrentSearchKey);
        this.onLocalQuery(this.mCurrentSearchKey);
        // The local query always runs; the remote one only when connected, for the current city
        // id, which may be null.
        if(Network.isNetWorkConnected(this.mPeopleActivity)) {
            this.onRemoteQuery(this.mCurrentSearchKey, this.mCurrentCityId);
        }

    }

    private void onPreSearch(String key) {
        // Cleared under the lock so a background merge never sees half-cleared sets.
        synchronized(this.mResultLock) {
            this.mPreviousResult.clear();
            this.mYellowPageResultYids.clear();
            this.mServiceTitles.clear();
        }

        this.turnOffSearchOfflineHint();
        this.mLoadingProgress.onStopLoading(true);
        // The empty view is detached so "no results" does not show while the new search is
        // pending.
        this.mSearchResultListView.setEmptyView((View)null);
        this.mSearchResultEmptyView.setVisibility(View.GONE);
        // Puts the searched key in the box with the cursor at its end, then hides the keyboard and
        // popup and saves the key to the history.
        this.mSearchActionModeEditText.setText(key);
        this.mSearchActionModeEditText.setSelection(key.length());
        this.exitInputState();
        NavigationUtil.insertSearchHint(this.mPeopleActivity, key);
    }

    private void onLocalQuery(String key) {
        (new NavigationFragment.LocalQueryTask(this)).execute(new String[]{key});
    }

    private void onRemoteQuery(String key, String backendData) {
        // Replaces any earlier query; the new one starts from page 0 and fetches its first page at
        // once.
        this.mRemoteQuery = new NavigationFragment.RemoteQuery(this, key, backendData);
        this.mRemoteQuery.next();
    }

    final List<SearchResultDataEntry> mergeIntoPreviousResult(List<SearchResultDataEntry> queryResults, String key) {
        synchronized(this.mResultLock) {
            // Returns null for a key that is no longer the current one; showResults ignores null.
            if(!this.resultsFromCurrentSearch(key)) {
                return null;
            }

            // A null batch still returns a copy of the results merged so far.
            if(queryResults != null) {
                for(SearchResultDataEntry entry : queryResults) {
                    // Yellow pages are deduplicated by page id, e.g. local ids 5 and 7 then remote
                    // ids 7 and 9 merge to 5, 7, 9.
                    if(entry instanceof YellowPageEntry) {
                        YellowPageEntry yellowEntry = (YellowPageEntry)entry;
                        if(!this.mYellowPageResultYids.contains(yellowEntry.getPageId())) {
                            this.mPreviousResult.add(entry);
                            this.mYellowPageResultYids.add(yellowEntry.getPageId());
                        }
                    } else if(entry instanceof ServiceDataEntry) {
                        ServiceDataEntry serviceEntry = (ServiceDataEntry)entry;
                        if(!this.mServiceTitles.contains(serviceEntry.getTitle())) {
                            this.mServiceTitles.add(serviceEntry.getTitle());
                            this.mPreviousResult.add(entry);
                        }
                    } else {
                        // Entries of other types are always offered to the set; only the
                        // comparator can drop them.
                        this.mPreviousResult.add(entry);
                    }
                }
            }

            // A copy is returned so the UI thread gets a list that later merges on worker threads
            // do not change.
            List<SearchResultDataEntry> mergedResults = new LinkedList<SearchResultDataEntry>();
            mergedResults.addAll(this.mPreviousResult);
            return mergedResults;
        }
    }

    private boolean resultsFromCurrentSearch(String key) {
        // TextUtils.equals treats two nulls as equal; after leaving search the key is null, so
        // batches for any searched key are rejected.
        return TextUtils.equals(this.mCurrentSearchKey, key);
    }

    final Uri getLocalQueryUriWithKey(String key) {
        // E.g. the key "taxi" gives Search.CONTENT_URI with "taxi/local" appended.
        return Uri.withAppendedPath(YellowPageContract.Search.CONTENT_URI, key + "/local");
    }

    final void toggleListViewContent(boolean isNavigation) {
        if(isNavigation) {
            this.mNavigationViewsContainer.setVisibility(View.VISIBLE);
            this.mSearchViewsContainer.setVisibility(View.GONE);
        } else {
            this.mNavigationViewsContainer.setVisibility(View.GONE);
            this.mSearchViewsContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * true shows the search bar's own search view and hides this fragment's box; false does the
     * reverse. Creating the mode passes false, destroying it true.
     */
    final void toggleSearchActionModeView(boolean isModified) {
        Log.d("NavigationFragment", "toggleSearchActionModeView: " + isModified);
        if(isModified) {
            this.mSearchActionModeOriginalSearchView.setVisibility(View.VISIBLE);
            this.mSearchActionModeView.setVisibility(View.GONE);
        } else {
            this.mSearchActionModeOriginalSearchView.setVisibility(View.GONE);
            this.mSearchActionModeView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBack() {
        // Called from the popup's back handling; the keyboard and search mode are left as they
        // are.
        this.dismissPopup();
    }

    public void notifyUpdateBackendData(final Context context) {
        // The flag is checked and cleared on the calling thread, and the update itself runs on the
        // pool.
        if(this.mShouldUpdateBackendData) {
            this.mShouldUpdateBackendData = false;
            ThreadPool.execute(new Runnable() {
                public void run() {
                    NavigationUtil.notifyUpdateBackendData(context);
                }
            });
        }

    }

    /** The steps of the search bar's entering and leaving, as SearchViewAnimator runs them. */
    enum ActionState {
        ENTERING, ENTERED, EXITING, EXITED
    }

    /**
     * The search mode's callback: the action bar starts a search bar for it (miui.v5.view.SearchModeCallback). The
     * bar shows this fragment's search box (city name, input, magnifier) in place of its own field,
     * and the page shows the search views while the mode lasts.
     */
    static class NavigationSearchActionMode implements miui.v5.view.SearchModeCallback {
        final NavigationFragment this$0;

        NavigationSearchActionMode(NavigationFragment fragment) {
            this.this$0 = fragment;
        }

        public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
            // The bar's own search view is kept so toggleSearchActionModeView can swap it with
            // this fragment's box.
            this$0.mSearchActionModeOriginalSearchView = ((SearchActionMode) mode).getSearchView();
            ((SearchActionMode) mode).setAnchorView(this$0.mSearchAnchorView);
            mode.setCustomView(this$0.mSearchActionModeView);
            // One object serves as the text watcher and the editor action listener.
            this$0.mSearchActionModeEditText.addTextChangedListener(this$0.mSearchViewTextWatcher);
            this$0.mSearchActionModeEditText.setOnEditorActionListener(this$0.mSearchViewTextWatcher);
            // Swaps in the search box and the results views, then moves the box up; the keyboard
            // and popup come when the move ends.
            this$0.toggleSearchActionModeView(false);
            this$0.toggleListViewContent(false);
            this$0.mSearchViewAnimator.start(true);
            return true;
        }

        /**
         * Nothing in the mode's menu changes, so false reports no update.
         */
        public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
            return false;
        }

        /** Leaving the search: the typed text, the results and the hint popup go. */
        public void onDestroyActionMode(android.view.ActionMode mode) {
            // Clearing mActionMode first makes isInSearchMode false for the steps below; a null
            // query stops paging, and a null key rejects any batch still in flight.
            this$0.mActionMode = null;
            this$0.mRemoteQuery = null;
            this$0.mCurrentSearchKey = null;
            // The watcher is removed before the text is cleared, so clearing does not open the
            // history popup.
            this$0.mSearchActionModeEditText.removeTextChangedListener(this$0.mSearchViewTextWatcher);
            this$0.mSearchActionModeEditText.setText(null);
            this$0.exitInputState();
            // Clears the results list before the views swap back to the navigation page.
            this$0.mSearchResultAdapter.updateData(null);
            this$0.turnOffSearchOfflineHint();
            this$0.toggleSearchActionModeView(true);
            this$0.toggleListViewContent(true);
            this$0.mSearchViewAnimator.start(false);
        }
    }

    /**
     * Moves the static search box up by the search background offset when the search starts, and
     * back when it ends; once up, the keyboard and the hint popup come.
     */
    static class SearchViewAnimator extends android.animation.AnimatorListenerAdapter {
        final NavigationFragment this$0;

        SearchViewAnimator(NavigationFragment fragment) {
            this.this$0 = fragment;
        }

        void start(boolean enter) {
            // The state lets onAnimationEnd know which move ended.
            this$0.mSearchActionState = enter ? ActionState.ENTERING : ActionState.EXITING;
            // The move lasts 200 ms; e.g. an offset of 48 pixels moves the box to -48 and back to
            // 0, and this listener receives the end.
            this$0.mSearchAnchorView.animate().translationY(enter ? -this$0.mSearchBackgroundOffset : 0)
                    .setDuration(200).setListener(this);
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            // An ended enter move becomes ENTERED; the popup and keyboard follow only if search
            // mode has not ended during the 200 ms.
            if (this$0.mSearchActionState == ActionState.ENTERING) {
                this$0.mSearchActionState = ActionState.ENTERED;
                if (this$0.isInSearchMode()) {
                    if (this$0.hasSearchHistory()) { // the empty box offers the history
                        this$0.mSearchDropDownListView.setAdapter(this$0.mSearchHistoryHintAdapter);
                    }
                    // The popup opens only when there is history to show; otherwise just the
                    // keyboard comes up.
                    this$0.enterInputState(this$0.hasSearchHistory());
                }
            } else if (this$0.mSearchActionState == ActionState.EXITING) {
                this$0.mSearchActionState = ActionState.EXITED;
            }
        }
    }

    /**
     * The search box's typing: an empty box offers the search history, typed text the suggestions
     * for it; the keyboard's search key searches for the text.
     */
    static class SearchViewTextWatcher implements android.text.TextWatcher, TextView.OnEditorActionListener {
        final NavigationFragment this$0;

        SearchViewTextWatcher(NavigationFragment fragment) {
            this.this$0 = fragment;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Ignores changes outside search mode and text equal to the current key, such as the
            // text onPreSearch sets.
            if (!this$0.isInSearchMode() || TextUtils.equals(s.toString().trim(), this$0.mCurrentSearchKey)) {
                return;
            }
            // An empty box shows the history if there is any and otherwise closes the popup; any
            // other text shows suggestions for it.
            if (TextUtils.isEmpty(s.toString().trim())) {
                if (this$0.hasSearchHistory()) {
                    this$0.mSearchDropDownListView.setAdapter(this$0.mSearchHistoryHintAdapter);
                    this$0.showPopup();
                } else {
                    this$0.dismissPopup();
                }
            } else {
                this$0.updateSearchSuggestionHint(s);
            }
        }

        /**
         * Any editor action on a non-empty trimmed box searches for it.
         */
        public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
            String key = this$0.getCurrentSearchViewText();
            if (!TextUtils.isEmpty(key)) {
                this$0.onSearch(key);
            }
            // Returns true in every case, so the action counts as handled even for an empty box.
            return true;
        }
    }

    /** A search result opens: a yellow page by its id, a service by its first action that resolves. */
    static class OnSearchResultOnClickListener implements android.widget.AdapterView.OnItemClickListener {
        final NavigationFragment this$0;

        OnSearchResultOnClickListener(NavigationFragment fragment) {
            this.this$0 = fragment;
        }

        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // The offline footer's position gives neither entry type, so intent stays null and
            // nothing starts.
            Object item = parent.getItemAtPosition(position);
            Intent intent = null;
            if (item instanceof YellowPageEntry) {
                intent = new Intent("com.miui.yellowpage.action.VIEW");
                // The package is set so only this app's own screen handles the yellow page.
                intent.setPackage(this$0.mPeopleActivity.getPackageName());
                intent.putExtra("com.miui.yellowpage.extra.yid", ((YellowPageEntry) item).getPageId());
            } else if (item instanceof ServiceDataEntry && ((ServiceDataEntry) item).getData() != null) {
                com.miui.yellowpage.base.model.Module module = (com.miui.yellowpage.base.model.Module) ((ServiceDataEntry) item).getData();
                // A service with no resolvable action gives a null intent, and the click does
                // nothing.
                intent = com.miui.yellowpage.base.model.Module.findResolvableIntent(this$0.mPeopleActivity, module.getActions());
            }
            if (intent != null) {
                try {
                    this$0.mPeopleActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // A failed start is only logged.
                    Log.e(TAG, "no activity for " + intent);
                }
            }
        }
    }

    /**
     * Hides the keyboard when a list starts scrolling and runs the list's callback; the search
     * results load their next remote page when their end comes into view.
     */
    static class ListViewOnScrollListener implements android.widget.AbsListView.OnScrollListener {
        final NavigationFragment this$0;
        private final Runnable mCallback;

        ListViewOnScrollListener(NavigationFragment fragment, Runnable callback) {
            this.this$0 = fragment;
            this.mCallback = callback;
        }

        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            // Any non-idle state, a touch scroll or a fling, hides the keyboard and runs the
            // list's callback.
            if (scrollState != SCROLL_STATE_IDLE) {
                NavigationUtil.showSoftInputPanel(view, false);
                if (this.mCallback != null) {
                    this.mCallback.run();
                }
            }
        }

        public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last item is visible, e.g. first 10 plus 8 visible of 18 items; the
            // count includes the footer, and next() ignores calls while a page loads or after the
            // last.
            if (view == this$0.mSearchResultListView && this$0.mRemoteQuery != null && totalItemCount > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                this$0.mRemoteQuery.next();
            }
        }
    }

    /** Delivers the content observers' changes on the main thread. */
    static class NavigationHandler extends Handler {
        final NavigationFragment this$0;

        NavigationHandler(NavigationFragment fragment) {
            // Bound to the main looper, so the observers' onChange runs on the UI thread; it
            // handles no messages itself.
            super(android.os.Looper.getMainLooper());
            this.this$0 = fragment;
        }
    }

    static class NavigationDataContentObserver extends android.database.ContentObserver {
        final NavigationFragment this$0;

        NavigationDataContentObserver(NavigationFragment fragment, Handler handler) {
            super(handler);
            this.this$0 = fragment;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Forwards to the fragment, which reloads the navigation data unless a search is on.
            this$0.onCachedNavigationDataUpdated();
        }
    }

    static class BannerDataContentObserver extends android.database.ContentObserver {
        final NavigationFragment this$0;

        BannerDataContentObserver(NavigationFragment fragment, Handler handler) {
            super(handler);
            this.this$0 = fragment;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Forwards to the fragment, which reloads the banner unless a search is on.
            this$0.onCachedBannerDataUpdated();
        }
    }

    /**
     * Follows the connection: once it comes back during a search, the remote query of the current
     * key runs; once it goes, the offline hint shows.
     */
    static class NetworkConnectivityChangedReceiver extends android.content.BroadcastReceiver {
        final NavigationFragment this$0;

        NetworkConnectivityChangedReceiver(NavigationFragment fragment) {
            this.this$0 = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = Network.isNetWorkConnected(context);
            // Repeated broadcasts with an unchanged state are ignored.
            if (connected == this$0.mNetworkConnected) {
                return;
            }
            this$0.mNetworkConnected = connected;
            // The state is recorded in all cases, but the search views react only during a search
            // with a key.
            if (this$0.isInSearchMode() && !TextUtils.isEmpty(this$0.mCurrentSearchKey)) {
                if (connected) {
                    this$0.turnOffSearchOfflineHint();
                    // A new RemoteQuery starts again from page 0 for the current key and city.
                    this$0.onRemoteQuery(this$0.mCurrentSearchKey, this$0.mCurrentCityId);
                } else {
                    this$0.turnOnSearchOfflineHint();
                }
            }
        }
    }

    /** The city the search is for: the last located one, unless the user picked one. */
    static class GetCityNameTask extends android.os.AsyncTask<Void, Void, com.miui.yellowpage.base.model.LocationInfo> {
        final NavigationFragment this$0;

        GetCityNameTask(NavigationFragment fragment) {
            this.this$0 = fragment;
        }

        @Override
        protected void onPreExecute() {
            // Marks the lookup as running so updateCityInfo does not start another.
            this$0.mUpdatingCityInfo = true;
        }

        @Override
        protected com.miui.yellowpage.base.model.LocationInfo doInBackground(Void... params) {
            // The city last located (the statistics upload locates it); waiting for a new fix here
            // would hold up the searches queued behind this task.
            return new NetworkLocator(this$0.mPeopleActivity.getApplicationContext()).getLastKnownCity();
        }

        @Override
        protected void onPostExecute(com.miui.yellowpage.base.model.LocationInfo info) {
            this$0.mUpdatingCityInfo = false;
            // A city already set, picked or located before, is kept; a null result changes
            // nothing.
            if (info != null && this$0.mCurrentCityId == null) {
                this$0.mCurrentCityId = info.getLocId();
                this$0.mCurrentCityName = info.getName();
                this$0.mSearchActionModeCityName.setText(info.getName());
            }
        }
    }

    /** Reads the search history for the history hint list. */
    static class HistoryAsyncTask extends android.os.AsyncTask<Void, Void, Cursor> {
        final NavigationFragment this$0;

        HistoryAsyncTask(NavigationFragment fragment) {
            this.this$0 = fragment;
        }

        @Override
        protected Cursor doInBackground(Void... params) {
            // The history query runs off the UI thread.
            return NavigationUtil.querySearchHint(this$0.mPeopleActivity);
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            // The first result builds the adapter; later ones swap in the new cursor.
            if (this$0.mSearchHistoryHintAdapter == null) {
                this$0.mSearchHistoryHintAdapter = new SearchHintHistoryAdapter(this$0.mPeopleActivity, cursor, true,
                        this$0.mOnSearchHintActionListener);
            } else {
                this$0.mSearchHistoryHintAdapter.changeCursor(cursor);
            }
        }
    }

    /** Shows the search's results: what it found is merged with the results shown so far. */
    static void showResults(NavigationFragment fragment, List<SearchResultDataEntry> merged, boolean finished) {
        // Null marks a batch for a key no longer searched, and the shown list is left as it is.
        if (merged == null) {
            return;
        }
        fragment.mSearchResultAdapter.updateData(merged);
        // The empty view is attached only when no more results will come, so an empty local batch
        // with a remote page pending shows no "no results".
        if (finished && merged.isEmpty()) {
            fragment.mSearchResultListView.setEmptyView(fragment.mSearchResultEmptyView);
        }
    }

    /** The search in the yellow pages kept on the phone (Search.CONTENT_URI/KEY/local). */
    static class LocalQueryTask extends android.os.AsyncTask<String, Void, List<SearchResultDataEntry>> {
        final NavigationFragment this$0;
        private String mKey;

        LocalQueryTask(NavigationFragment fragment) {
            this.this$0 = fragment;
        }

        @Override
        protected List<SearchResultDataEntry> doInBackground(String... params) {
            // The key is kept so the merge can check it against the current search.
            this.mKey = params[0];
            // Only the entries are used; the state in the pair's first value is ignored for the
            // local query.
            List<SearchResultDataEntry> found = SearchResultDataEntry.queryEntries(this$0.mPeopleActivity,
                    this$0.getLocalQueryUriWithKey(this.mKey)).second;
            return this$0.mergeIntoPreviousResult(found, this.mKey);
        }

        @Override
        protected void onPostExecute(List<SearchResultDataEntry> merged) {
            // Offline, no remote query follows, so the local batch counts as the last one.
            showResults(this$0, merged, !this$0.mNetworkConnected);
            // The offline hint shows only for a batch of the current key.
            if (merged != null && !this$0.mNetworkConnected) {
                this$0.turnOnSearchOfflineHint();
            }
        }
    }

    /**
     * The search on the server, for the city of the search, one page at a time
     * (Search.CONTENT_URI/KEY/remote?loc_id=CITY&page=N): next() loads the following page while
     * the last one said there were more (result_state 0).
     */
    static class RemoteQuery {
        final NavigationFragment this$0;
        final String mKey;
        final String mCityId;
        /**
         * Page number of the next request, starting at 0 and raised after every finished page.
         */
        int mPage;
        boolean mLoading;
        boolean mFinished;

        RemoteQuery(NavigationFragment fragment, String key, String cityId) {
            this.this$0 = fragment;
            this.mKey = key;
            this.mCityId = cityId;
        }

        void next() {
            // Ignores calls while a page loads and after the last page, so repeated scroll events
            // start one request.
            if (this.mLoading || this.mFinished) {
                return;
            }
            this.mLoading = true;
            this$0.mLoadingProgress.onStartLoading(true);
            // The key is appended as a path segment and the page number as a query parameter.
            final Uri.Builder builder = Uri.withAppendedPath(YellowPageContract.Search.CONTENT_URI, this.mKey + "/remote")
                    .buildUpon().appendQueryParameter("page", String.valueOf(this.mPage));
            // Without a city the request carries no loc_id.
            if (this.mCityId != null) {
                builder.appendQueryParameter("loc_id", this.mCityId);
            }
            new android.os.AsyncTask<Void, Void, List<SearchResultDataEntry>>() {
                private int mState;

                @Override
                protected List<SearchResultDataEntry> doInBackground(Void... params) {
                    android.util.Pair<Integer, List<SearchResultDataEntry>> result =
                            SearchResultDataEntry.queryEntries(this$0.mPeopleActivity, builder.build());
                    // The pair's first value is the result state that decides whether more pages
                    // follow.
                    this.mState = result.first;
                    // Merged under the result lock; a stale key gives null, and showResults skips
                    // it.
                    return this$0.mergeIntoPreviousResult(result.second, mKey);
                }

                @Override
                protected void onPostExecute(List<SearchResultDataEntry> merged) {
                    // The loading flag and page number advance even for a stale batch.
                    mLoading = false;
                    mPage++;
                    // A state of 0 allows the next page, e.g. page 0 done gives mPage 1 for the
                    // next scroll; any other state ends the paging and lets showResults show the
                    // empty view.
                    mFinished = this.mState != 0;
                    this$0.mLoadingProgress.onStopLoading(true);
                    showResults(this$0, merged, mFinished);
                }
            }.execute();
        }
    }
}
