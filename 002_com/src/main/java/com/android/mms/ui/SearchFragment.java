package com.android.mms.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The search results of the message list (threads, messages, contacts) under a title with their
 * count. The hosting list screen shows it while its search box holds text and hands it the text
 * through setFilter; a tap opens the result through the router.
 */
public class SearchFragment extends Fragment {
    Activity mActivity;
    Handler mHandler;
    ListView listView;
    TextView titleView;
    SearchAdapter adapter;
    boolean pendingRefresh;
    boolean privacyMode;
    final Runnable refreshRunnable = new SearchRefreshRunnable(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mHandler = new Handler();
        privacyMode = mActivity instanceof PrivateConversationListActivity;
        listView = new ListView(mActivity);
        titleView = new TextView(mActivity);
        listView.addHeaderView(titleView, null, false);
        adapter = new SearchAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchItemClickListener(this));
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Results opened from here may have changed the store (read state, deletes): search again.
        if (pendingRefresh) {
            pendingRefresh = false;
            adapter.refresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onDestroyView() {
        adapter.closeCursor();
        super.onDestroyView();
    }

    public void setFilter(String filter) {
        adapter.setQuery(filter);
    }

    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /** A text view that shows the parts of its text that match the search query in a highlight style. */
    public static class TextViewSnippet extends TextView {
        public TextViewSnippet(Context context) {
            super(context);
        }

        public TextViewSnippet(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setSnippet(String text, String query, int highlightStyle) {
            MessageUtils.highlightText(this, text, query, highlightStyle);
        }
    }
}
