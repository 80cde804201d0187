/*
 * A search-hint row that shows a suggestion's name and, when tapped, passes itself to the listener
 * inherited from SearchHintItem; onBind fills it with an entry.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.contacts.R;

public class SearchHintSuggestionItem extends SearchHintItem {
    private TextView mName;

    public SearchHintSuggestionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up here because child views exist only once inflation has finished.
        this.mName = (TextView) findViewById(R.id.search_list_name);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // With no listener set, clicks are ignored.
                if (SearchHintSuggestionItem.this.mListener != null) {
                    SearchHintSuggestionItem.this.mListener.onSelect(SearchHintSuggestionItem.this);
                }
            }
        });
    }

    public void onBind(SearchHintDataEntry data) {
        // Keeps the bound entry on the row that onSelect receives.
        this.mDataEntry = data;
        this.mName.setText(data.getName());
    }
}
