/*
 * Row for one history hint. It shows the saved text and passes taps to the listener: a tap on the
 * delete icon calls onDelete, and a tap elsewhere on the row calls onSelect.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;

public class SearchHintHistoryItem extends SearchHintItem {
    private ImageView mDelete;
    private TextView mName;

    public SearchHintHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mDelete = (ImageView) findViewById(R.id.delete);
        this.mName = (TextView) findViewById(R.id.name);
        this.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after inflation still gets
                // events. With no listener set, clicks do nothing.
                if (mListener != null) {
                    mListener.onDelete(SearchHintHistoryItem.this);
                }
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelect(SearchHintHistoryItem.this);
                }
            }
        });
    }

    @Override
    public void onBind(SearchHintDataEntry entry) {
        // The entry is stored so a listener can fetch it from the item through getDataEntry.
        this.mDataEntry = entry;
        this.mName.setText(entry.getName());
    }
}
