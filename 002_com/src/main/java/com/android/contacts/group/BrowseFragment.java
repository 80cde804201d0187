/*
 * Lists the smart groups of one top-level group and keeps the alphabet fast indexer in step with
 * scrolling. onAttach reads the group title from the fragment arguments, resolves its query type
 * through SmartGroup and finishes the host activity when the type is QUERY_UNKNOWN. onCreateView
 * then hands that type to the adapter and to the indexer setup, so attach must come first.
 * Touching or focusing the list hides the soft keyboard, row clicks go to a CallLogEntry, and
 * restartLoader2 reloads through loader 1000 with ContactsDisplayFragment callbacks. onDetach
 * drops the activity reference and cancels any pending loadTask.
 */
package com.android.contacts.group;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.android.contacts.list.ContactEntryListFragmentUtil;
import com.android.contacts.widget.AutoScrollListView;
import com.miui.selterix.R;

import normerio.miui.widget.AlphabetFastIndexer;

public class BrowseFragment extends Fragment implements
        View.OnFocusChangeListener, View.OnTouchListener, AbsListView.OnScrollListener {

    /**
     * Letter returned by the previous drawGroupThumb call and passed into the next one; null until
     * the first scroll.
     */
    private String indexLetter;

    private GroupBrowseListAdapter adapter;

    private AlphabetFastIndexer fastIndexer;

    private AutoScrollListView listView;

    SmartGroupBrowserActivity activity;

    /**
     * Pending load, cancelled with cancel(true) in onDetach when it is not null.
     */
    ProgressListener loadTask;

    private View mRootView;
    private String topGroupTitle;
    SmartGroup.QueryType queryType;
    /**
     * True while the list moves, false once it is idle; read by onScroll.
     */
    private boolean isScrolling;

    /**
     * One callbacks object, built around this fragment and reused by every restartLoader2 call.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks =
            new ContactsDisplayFragment(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SmartGroupBrowserActivity; any other activity fails this cast with
        // ClassCastException.
        this.activity = (SmartGroupBrowserActivity) activity;
        if (null == this.activity) {
            throw new IllegalArgumentException("Activity is null when onAttach()!");
        }
        // The arguments must carry extra_top_smart_group_title before attach, because the title
        // decides the query type.
        this.topGroupTitle = this.getArguments().getString("extra_top_smart_group_title");
        this.queryType = SmartGroup.getQueryType(this.activity,this.topGroupTitle);
        if(SmartGroup.QueryType.QUERY_UNKNOWN == this.queryType) {
            this.activity.finish();
        }
        // Shows the activity's indeterminate progress indicator as loading starts.
        this.activity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // hideKeyboard reads this reference, so keyboard hiding relies on the fragment being
        // attached.
        activity = null;
        if (null != loadTask) {
            loadTask.cancel(true);
            Log.d("SmartGroupBrowseListFragment", "AsyncTask canceled!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the returned view.
        this.mRootView = inflater.inflate(R.layout.smart_group_browse_list_fragment,null);
        this.adapter = new GroupBrowseListAdapter(activity);
        this.adapter.setQueryType(this.queryType);
        this.listView = (AutoScrollListView) this.mRootView.findViewById(R.id.list);
        this.listView.setOnFocusChangeListener(this);
        this.listView.setOnTouchListener(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new CallLogEntry(this));
        // Runs after the list is set up, because configFastIndexer is only called when listView is
        // non-null.
        this.setupFastIndexer(this.mRootView);

        return this.mRootView;
    }

    public void restartLoader2() {
        // restartLoader discards any earlier loader with id 1000 and starts a fresh one.
        this.getLoaderManager().restartLoader(1000, null, this.loaderCallbacks);
    }

    public void reloadAdapter() {
        this.adapter.updateSmartGroupInfos();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == this.listView && hasFocus) {
            this.hideKeyboard();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == this.listView) {
            this.hideKeyboard();
        }

        // Returning false leaves the touch unconsumed, so the list still scrolls and handles
        // clicks.
        return false;
    }

    private void hideKeyboard() {
        // input_method is the system service name for InputMethodManager.
        InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(this.listView.getWindowToken(), 0);
    }

    private void setupFastIndexer(View view) {
        this.fastIndexer = (AlphabetFastIndexer)view.findViewById(R.id.fast_indexer);
        if (this.fastIndexer != null) {
            if (SmartGroup.QueryType.QUERY_FREQUENCY == this.queryType) {
                // Frequency groups get no alphabet indexer.
                this.fastIndexer.setVisibility(View.GONE);
            } else {
                this.fastIndexer.setVisibility(View.VISIBLE);
                // The indexer gets equal top and bottom padding from fast_indexer_padding.
                final int pad = this.getResources().getDimensionPixelSize(
                        R.dimen.fast_indexer_padding);
                this.fastIndexer.setPadding(0, pad, 0, pad);
                boolean flag = ContactEntryListFragmentUtil.isFastIndexerEnable(this.fastIndexer, false);
                if (this.listView != null) {
                    ContactEntryListFragmentUtil.configFastIndexer(
                            this.fastIndexer, this.listView, this, flag, true,
                            2, false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Called on every scroll step; the isScrolling flag from onScrollStateChanged is passed
        // along with the previous letter.
        this.indexLetter = ContactEntryListFragmentUtil.drawGroupThumb(this.listView, this.adapter, this.fastIndexer, this.isScrolling,this.indexLetter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, touch scrolling or flinging, counts as scrolling.
        this.isScrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }
}
