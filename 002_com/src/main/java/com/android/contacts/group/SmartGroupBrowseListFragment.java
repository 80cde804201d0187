/*
 * Shows a list of smart groups for one query type, which is chosen from the
 * "extra_top_smart_group_title" argument. onAttach resolves the query type and turns on the
 * activity's progress spinner, and onCreateView builds the list, its adapter and the fast indexer.
 * reloadSmartGroupList restarts the loader, and each finished cursor goes to a SmartGroupAsynTask,
 * which processes it off the main thread and notifies the activity on every progress step and at
 * the end, when the spinner is turned off. onDetach cancels the running task and stops the
 * adapter's loading.
 */
package com.android.contacts.group;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.contacts.R;
import com.android.contacts.group.SmartGroup.QueryType;
import com.android.contacts.list.ContactEntryListFragmentUtil;
import com.android.contacts.widget.AutoScrollListView;

import java.lang.ref.WeakReference;

import normerio.miui.widget.AlphabetFastIndexer;

public class SmartGroupBrowseListFragment extends Fragment implements OnFocusChangeListener,
        OnTouchListener, OnScrollListener {

    private static final String TAG = "SmartGroupBrowseListFragment";

    /**
     * Set in onAttach and cleared in onDetach; the task's main-thread callbacks check it for null
     * so that a detached fragment does not call into its old activity.
     */
    SmartGroupBrowserActivity mActivity;
    private AutoScrollListView mListView;
    private GroupBrowseListAdapter mAdapter;
    private View mRootView;
    // AsyncTask for back processing SmartGroup data
    SmartGroupAsynTask mAsyncTask;

    /**
     * Resolved once in onAttach; it selects the loader query and the adapter mode, and decides
     * whether the fast indexer is shown.
     */
    QueryType mQueryType;
    private String mTopGroupTitle;

    /**
     * True while the list is not idle; onScroll passes it to the group thumb drawing.
     */
    private boolean mDrawThumb;
    /**
     * Holds the value drawGroupThumb returned last time, and is handed back to it on the next
     * scroll event.
     */
    private String mPreviousThumb;
    private AlphabetFastIndexer mFastIndexer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a SmartGroupBrowserActivity.
        mActivity = (SmartGroupBrowserActivity) activity;
        if (mActivity == null) {
            throw new IllegalArgumentException("Activity is null when onAttach()!");
        }
        mTopGroupTitle = getArguments().getString("extra_top_smart_group_title");
        mQueryType = SmartGroup.getQueryType(mActivity, mTopGroupTitle);
        // A title that maps to no query type finishes the host activity, but the method still goes
        // on to turn on the spinner.
        if (QueryType.QUERY_UNKNOWN == mQueryType) {
            mActivity.finish();
        }

        mActivity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        // A cancelled AsyncTask skips onPostExecute, so a task cancelled here will not turn off
        // the spinner.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
            Log.d(TAG, "AsyncTask canceled!");
        }
        if (mAdapter != null) {
            mAdapter.stopLoad();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containter, Bundle savedInstanceState) {
        mRootView = inflater.inflate(2130903628, null);
        mAdapter = new GroupBrowseListAdapter(mActivity);
        // The adapter needs the query type before the list is bound to it.
        mAdapter.setQueryType(mQueryType);
        mListView = (AutoScrollListView) mRootView.findViewById(R.id.smart_group_list);
        mListView.setOnFocusChangeListener(this);
        mListView.setOnTouchListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is mapped to a smart group title, and the activity then
                // loads that group's members.
                String groupTitle = SmartGroup.getSmartGroupTitle(position);
                mActivity.loadSmartGroupMembers(groupTitle);
            }
        });
        // This runs after mListView is set because configureFastIndexer wires the indexer to the
        // list only when mListView is non-null.
        configureFastIndexer(mRootView);
        return mRootView;
    }

    private final LoaderManager.LoaderCallbacks<Cursor> mSmartGroupListLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        private long mTime;

        @Override
        public CursorLoader onCreateLoader(int id, Bundle args) {
            // This clears only the reference; a task started by an earlier load is not cancelled
            // here.
            mAsyncTask = null;
            // This start time feeds the load-duration log in onLoadFinished.
            mTime = System.currentTimeMillis();
            return new SmartGroupListLoader(mActivity, mQueryType);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            Log.d(TAG, "[SmartGroupListLoader] using " + (System.currentTimeMillis() - mTime)
                    + "ms");
            // Each finished load starts a new task, and the cursor is processed off the main
            // thread. The loader keeps and closes the cursor.
            mAsyncTask = new SmartGroupAsynTask();
            mAsyncTask.execute(new Cursor[] {
                cursor
            });
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    public void reloadSmartGroupList() {
        // restartLoader with id 1000 discards any earlier load under that id and builds a new
        // SmartGroupListLoader through onCreateLoader.
        getLoaderManager().restartLoader(1000, null,
                mSmartGroupListLoader);
    }

    public void updateSmartGroupInfos() {
        // mAdapter is created in onCreateView, so this works only after the view exists.
        mAdapter.updateSmartGroupInfos();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == mListView && hasFocus) {
            hideSoftKeyboard();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == mListView) {
            hideSoftKeyboard();
        }
        // Returning false lets the touch still reach the list for scrolling and item clicks.
        return false;
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mListView.getWindowToken(), 0);
    }

    /**
     * SmartGroup.processSmartGroup receives a weak reference to this task and can report progress
     * through onProgress.
     */
    public class SmartGroupAsynTask extends AsyncTask<Cursor, Integer, Void> {
        private long mTime;

        public void onProgress(int progress) {
            // publishProgress is protected in AsyncTask, so this public wrapper lets the
            // processing code outside the task post progress to the main thread.
            publishProgress(progress);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mTime = System.currentTimeMillis();
        }

        @Override
        protected Void doInBackground(Cursor... cursors) {
            Cursor cursor = cursors[0];
            // With a null cursor nothing is processed, but the task still finishes and
            // onPostExecute turns off the spinner.
            if (cursor != null) {
                try {
                    SmartGroup.processSmartGroup(mActivity.getApplicationContext(), cursor,
                            mQueryType, new WeakReference<SmartGroupAsynTask>(this));
                } catch (Exception t) {
                    t.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // The progress value is ignored; each update only tells the activity to refresh from
            // the processed data.
            if (mActivity != null) {
                mActivity.onProcessSmartGroup();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (mActivity != null) {
                mActivity.onProcessSmartGroup();
                mActivity.setProgressBarIndeterminateVisibility(false);
            }
            Log.d(TAG, "[SmartGroupAsynTask] with " + (System.currentTimeMillis() - mTime) + "ms");
        }
    }

    private void configureFastIndexer(View v) {
        mFastIndexer = (AlphabetFastIndexer) v.findViewById(R.id.fast_indexer);
        if (mFastIndexer != null) {
            // The frequency query hides the indexer. Every other query shows it with equal top and
            // bottom padding and ties it to the list.
            if (QueryType.QUERY_FREQUENCY == mQueryType) {
                mFastIndexer.setVisibility(View.GONE);
            } else {
                mFastIndexer.setVisibility(View.VISIBLE);
                int padding = getResources().getDimensionPixelSize(2131362630);
                mFastIndexer.setPadding(0, padding, 0, padding);
                // Whether the indexer is enabled comes from the shared helper, which is given the
                // indexer and false.
                boolean enable = ContactEntryListFragmentUtil.isFastIndexerEnable(mFastIndexer,
                        false);
                if (mListView != null) {
                    ContactEntryListFragmentUtil.configFastIndexer(mFastIndexer, mListView, this,
                            enable, true, 2, false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // This runs on every scroll callback, and the returned thumb is stored so the next call
        // gets the previous one.
        mPreviousThumb = ContactEntryListFragmentUtil.drawGroupThumb(mListView, mAdapter,
                mFastIndexer, mDrawThumb, mPreviousThumb);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging both count as drawing states; only the idle state stops the
        // thumb.
        mDrawThumb = (scrollState != OnScrollListener.SCROLL_STATE_IDLE);
    }
}
