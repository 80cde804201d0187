/*
 * Base row for search hints. It holds the bound entry and a listener that subclasses call when the
 * row is selected or deleted, and onBind fills the row from an entry.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class SearchHintItem extends RelativeLayout {
    protected SearchHintDataEntry mDataEntry;
    protected OnSearchHintActionListener mListener;

    public abstract void onBind(SearchHintDataEntry searchHintDataEntry);

    public SearchHintItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnSearchHintActionListener listener) {
        this.mListener = listener;
    }

    public SearchHintDataEntry getDataEntry() {
        return this.mDataEntry;
    }

    /**
     * Callbacks get the item itself, so the handler reads the text through getDataEntry.
     */
    public interface OnSearchHintActionListener {
        void onDelete(SearchHintItem searchHintItem);

        void onSelect(SearchHintItem searchHintItem);
    }
}
