/*
 * Header row for the located city that blocks touches to its children until it is told it may be
 * selected.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CityPickerLocatedCityItem extends LinearLayout {
    private boolean selectable;

    public CityPickerLocatedCityItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Swallows touches until the item becomes selectable
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        return !selectable;
    }

    /**
     * ContactIndex turns this on once a located area has been shown in the row.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
