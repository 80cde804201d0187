/*
 * A ViewGroup that fills exactly the size its parent offers and lets each child measure at its
 * full natural height. All children are stacked at the top, each shifted down only by its own top
 * margin, so later children overlap earlier ones instead of following below them.
 */
package com.android.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PesudoListView extends ViewGroup {

    public PesudoListView(Context context) {
        super(context);
    }

    public PesudoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PesudoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get the parent's width rule but an UNSPECIFIED height, so none of them is
        // clipped while measuring.
        measureChildren(widthMeasureSpec, MeasureSpec.UNSPECIFIED);

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int offset = 0;
            LayoutParams lp = child.getLayoutParams();
            // Only MarginLayoutParams contribute an offset; other params place the child at 0.
            if (lp instanceof ViewGroup.MarginLayoutParams)
                offset = ((MarginLayoutParams) lp).topMargin;
            // children are stacked at the top, shifted only by their top margin
            child.layout(0, offset, r - l, offset + child.getMeasuredHeight());
        }
    }

}
