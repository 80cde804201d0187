/*
 * Shows one app's comments of a given type, loaded by a SubjectLoader and displayed by an
 * AppCommentsAdapter. setType and setAppId must be called before onActivityCreated, because the
 * loader created there copies both values. The list carries a footer that is added in onCreateView
 * and removed in onDestroyView, plus a scroll listener built around a LoaderReloadTask for this
 * fragment. Results for tag 0 also pass comment statistics to the hosting AppCommentsActivity.
 */
package com.xiaomi.market.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.xiaomi.market.R;
import com.xiaomi.market.data.ListScrollListener;
import com.xiaomi.market.loader.CommentResult;
import com.xiaomi.market.widget.BaseFragment;
import com.xiaomi.market.widget.Refreshable;

public class AppCommentsFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<CommentResult>, Refreshable {
    protected AppCommentsAdapter commentAdapter;
    com.xiaomi.market.loader.SubjectLoader commentLoader;
    protected EmptyLoadingView emptyLoadingView;

    private String mAppId;
    private int commentType;

    protected View mRootView;
    /**
     * refresh resets this to false before reloading.
     */
    protected boolean needsReload;
    protected ListView mListView;
    private View mFooterView;


    /**
     * Built when the fragment is constructed and attached to the list in onActivityCreated.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new ListScrollListener(new LoaderReloadTask(
            this));


    public void setType(int type) {
        commentType = type;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.app_comment_view, null);
        mListView = (ListView) mRootView.findViewById(android.R.id.list);

        emptyLoadingView = (EmptyLoadingView) mRootView.findViewById(R.id.emptyLoadingView);

        mFooterView = inflater.inflate(R.layout.common_footer_view, null);
        // Added before the adapter is set in onActivityCreated; passing false makes the footer
        // unselectable.
        mListView.addFooterView(mFooterView, null, false);

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Takes off the footer added in onCreateView before the base class tears down the view.
        mListView.removeFooterView(mFooterView);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        emptyLoadingView.setRefreshListener(this);
        emptyLoadingView.setNoFitnessText(getString(R.string.no_comment));
        emptyLoadingView.setButtonEnabled(false);
        // The empty view also reports to a LoaderCancelCheck for this fragment.
        emptyLoadingView.setBottomListener(new LoaderCancelCheck(this));
        mListView.setEmptyView(emptyLoadingView);
        commentAdapter = new AppCommentsAdapter(activity);
        mListView.setAdapter(commentAdapter);
        mListView.setOnScrollListener(mOnScrollListener);
        // The loader's creation reads commentType and mAppId, so both must be set by now.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<CommentResult> onCreateLoader(int id, Bundle args) {
        Loader<CommentResult> loader = null;
        if (id == 0) {
            commentLoader = new com.xiaomi.market.loader.SubjectLoader(activity);
            commentLoader.setResultListener(emptyLoadingView);
            commentLoader.setTagId(commentType);
            commentLoader.setAppId(mAppId);
            loader = commentLoader;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<CommentResult> loader, CommentResult result) {
        // Tag 0 results also carry statistics; the cast requires the host to be an
        // AppCommentsActivity.
        if (((com.xiaomi.market.loader.SubjectLoader) loader).getTagId() == 0) {
            ((AppCommentsActivity) activity).onCommentStats(result);
        }
        // Each result replaces the adapter's comments.
        commentAdapter.setData(result.comments);
    }

    @Override
    public void onLoaderReset(Loader<CommentResult> loader) {
        // nothing to do
    }

    @Override
    public void refresh() {
        needsReload = false;
        // Before the loader exists, refresh does nothing; otherwise the list also jumps back to
        // its first row.
        if (commentLoader != null) {
            commentLoader.reload();
            mListView.setSelection(0);
        }
    }
}
