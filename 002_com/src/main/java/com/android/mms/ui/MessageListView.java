package com.android.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list of a conversation's messages (layout id message_list). While auto-scroll is on, the
 * list keeps its last message in view when it shrinks (the soft keyboard opens); a selected
 * message turns it off. The callback handles the list's selection (action) mode; the SIM messages
 * screen drives that mode through the EditableListView it is.
 */
public class MessageListView extends com.android.mms.util.EditableListView {
    private boolean autoScroll = true;

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(AbsListView.MultiChoiceModeListener callback) {
        setChoiceMode(CHOICE_MODE_MULTIPLE_MODAL);
        setMultiChoiceModeListener(callback);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    /** Shows the last row, smoothly when asked. */
    public void scrollToEnd(boolean smooth) {
        int last = getCount() - 1;
        if (last < 0) {
            return;
        }
        if (smooth) {
            smoothScrollToPosition(last);
        } else {
            setSelection(last);
        }
    }

    /** Redraws the rows; with rebind, the adapter binds them again from its data. */
    public void refresh(boolean rebind) {
        ListAdapter adapter = getAdapter();
        if (rebind && adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (rebind && adapter instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) adapter).notifyDataSetChanged();
        } else {
            invalidateViews();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (autoScroll && h < oldh) {
            post(new Runnable() {
                @Override
                public void run() {
                    scrollToEnd(false);
                }
            });
        }
    }
}
