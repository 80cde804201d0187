/*
 * Cursor adapter that turns each search history row into a SearchHintHistoryItem. It wraps the
 * row's first column in a history entry and gives every new view the shared action listener.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.miui.selterix.R;

public class SearchHintHistoryAdapter extends CursorAdapter {
    private SearchHintItem.OnSearchHintActionListener mListener;

    public SearchHintHistoryAdapter(Context context, Cursor c, boolean autoRequery, SearchHintItem.OnSearchHintActionListener listener) {
        super(context, c, autoRequery);
        this.mListener = listener;
    }

    public SearchHintHistoryDataEntry getEntry(Cursor cursor) {
        // Column 0 is the content column that querySearchHint aliases as _id, which is the saved
        // search text.
        return new SearchHintHistoryDataEntry(cursor.getString(0));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The listener is set only when a view is created. bindView reuses the view and replaces
        // only its entry.
        SearchHintHistoryItem item = (SearchHintHistoryItem) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.yellowpage_navigation_search_history_item, null);
        item.setListener(this.mListener);
        item.onBind(getEntry(cursor));
        return item;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((SearchHintHistoryItem) view).onBind(getEntry(cursor));
    }
}
