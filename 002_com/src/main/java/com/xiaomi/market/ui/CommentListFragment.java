/*
 * Shows a paged list of comments for one app and tag, loaded by a SubjectLoader through the loader
 * manager. setType and setAppId must be called before onActivityCreated, because onCreateLoader
 * copies both into the loader when loader 0 is first created. onCreateView builds the list and
 * adds a non-selectable footer. onActivityCreated wires the empty view, adapter and scroll
 * listener and starts the loader, and each finished load hands its comments to the adapter.
 * refresh reloads the existing loader and scrolls back to the top.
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

import com.miui.selterix.R;
import com.xiaomi.market.data.OnScrollLoadListener;
import com.xiaomi.market.loader.CommentResult;
import com.xiaomi.market.loader.SubjectLoader;
import com.xiaomi.market.widget.BaseFragment;
import com.xiaomi.market.widget.Refreshable;

public class CommentListFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<CommentResult>, Refreshable {
    protected View mRootView;
    protected ListView listView;
    protected EmptyLoadingView emptyView;
    protected AppCommentsAdapter commentAdapter;
    private View footerView;

    /**
     * Passed to the loader as its tag id; 0 selects the case that reports comment stats to the
     * host activity.
     */
    private int commentType;
    private String appId;
    protected boolean isLoading;
    SubjectLoader commentLoader;

    public void setType(int type) {
        commentType = type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.market_common_list_view, null);

        listView = (ListView) mRootView.findViewById(android.R.id.list);
        emptyView = (EmptyLoadingView) mRootView.findViewById(R.id.loading);
        footerView = inflater.inflate(R.layout.market_app_comments_list_footer, null);

        // Added here, before onActivityCreated sets the adapter; onDestroyView removes it again
        // before the view is torn down.
        listView.addFooterView(footerView, null, false);

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        listView.removeFooterView(footerView);

        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emptyView.setRefreshListener(this);
        emptyView.setNoFitnessText(getString(R.string.market_no_comment));
        emptyView.setButtonEnabled(false);
        emptyView.setBottomListener(new ShowAllBottomListener(this));
        listView.setEmptyView(emptyView);

        commentAdapter = new AppCommentsAdapter(activity);
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(scrollListener);

        LoaderManager loaderManager = getLoaderManager();
        loaderManager.initLoader(0, null, this);
    }

    /**
     * Built at construction; scrolling hands control to a ForceLoadTask bound to this fragment.
     */
    private AbsListView.OnScrollListener scrollListener = new OnScrollLoadListener(new ForceLoadTask(this));


    @Override
    public Loader<CommentResult> onCreateLoader(int id, Bundle args) {
        Loader<CommentResult> loader = null;
        if (id == 0) {
            commentLoader = new SubjectLoader(activity);
            commentLoader.setLoadingView(emptyView);
            commentLoader.setTagId(commentType);
            commentLoader.setAppId(appId);
            loader = commentLoader;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<CommentResult> loader, CommentResult result) {
        // Only the first page of all comments (tag 0) carries the stats; this cast requires the
        // host activity to be an AppCommentsActivity.
        if (((SubjectLoader)loader).getPage() == 0 && ((SubjectLoader)loader).getTagId() == 0)
            ((AppCommentsActivity)activity).onCommentStats(result);
        // The result must be non-null, since its comments field is read directly.
        commentAdapter.setData(result.comments);
    }

    @Override
    public void onLoaderReset(Loader<CommentResult> loader) {
    }

    @Override
    public void refresh() {
        isLoading = false;
        // If no loader has been created yet, commentLoader is null and only the flag is reset.
        if (commentLoader != null) {
            commentLoader.reload();
            // Moves the list back to its first row once the reload has been requested.
            listView.setSelection(0);
        }
    }

}
