package com.android.contacts.calllog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list row that handles its own layout requests, so changes made while binding do not ask the
 * parent to relayout.
 */
public class CallLogListItemView extends LinearLayout {
    public CallLogListItemView(Context context) {
        super(context);
    }

    public CallLogListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallLogListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Only marks this view for layout instead of propagating the request up the hierarchy.
    @Override
    public void requestLayout() {
        forceLayout();
    }
}
