/*
 * Supplies a fixed list of suggestions to a list view, one row per entry, and each row id is the
 * row's position. Every row gets the same highlight flag and listener before its suggestion is
 * bound to it.
 */
package com.android.contacts.editor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

final class AggregationSuggestionAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final CleanupTask listener;
    private final List<RegisterTask> suggestions;
    private final boolean highlight;

    public AggregationSuggestionAdapter(Activity activity, boolean highlight, CleanupTask listener, List<RegisterTask> suggestions) {
        this.mActivity = activity;
        this.highlight = highlight;
        this.listener = listener;
        this.suggestions = suggestions;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public Object getItem(int position) {
        return this.suggestions.get(position);
    }

    @Override
    public int getCount() {
        return this.suggestions.size();
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        RegisterTask param = (RegisterTask) getItem(position);
        // The convert view is never reused, so each call inflates a new row from the
        // aggregation_suggestions_item layout.
        AggregationSuggestionView view = (AggregationSuggestionView) this.mActivity.getLayoutInflater().inflate(com.miui.selterix.R.layout.aggregation_suggestions_item, null);
        view.setHighlight(this.highlight);
        view.setListener(this.listener);
        view.bindSuggestion(param);
        return view;
    }
}
