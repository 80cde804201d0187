package com.android.contacts.yellowpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Lays out at full content height instead of scrolling its rows, so it can sit inside a scrolling
 * list.
 */
public class NavigationGroupGridView extends GridView {
    public NavigationGroupGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measure with a very large AT_MOST height so that all rows are shown without scrolling.
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    }
}
