/*
 * Adapter with a single row that offers the current search key as a suggestion. updateSearchKey
 * stores the key and refreshes the list. getView then rebinds that one row with a new suggestion
 * entry built from the stored key.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.selterix.R;

public class SearchHintSuggestionAdapter extends BaseAdapter {
    private Context mContext;
    private String mKey;
    private SearchHintItem.OnSearchHintActionListener mListener;

    public SearchHintSuggestionAdapter(Context context, SearchHintItem.OnSearchHintActionListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void updateSearchKey(String key) {
        this.mKey = key;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is always one, even before any key is set, in which case the row's entry has a
        // null name.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so callers get the suggestion text from the view's data
        // entry.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHintSuggestionItem item;
        if (convertView == null) {
            item = (SearchHintSuggestionItem) ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.yellowpage_navigation_search_suggestion_item, null);
        } else {
            item = (SearchHintSuggestionItem) convertView;
        }
        // Listener and entry are set on reused views too, so a recycled row always shows the
        // latest key.
        item.setListener(this.mListener);
        item.onBind(new SearchHintSuggestionDataEntry(this.mKey));
        return item;
    }
}
