package com.android.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells its listener the size it is about to be measured at (the measure
 * specs), before it lays out its children, so that the screen can adapt (e.g. to the keyboard).
 */
public class SizeAwareLinearLayout extends LinearLayout {
    private LayoutSizeListener mListener;

    public SizeAwareLinearLayout(Context context) {
        super(context);
    }

    public SizeAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setOnSizeChangedListener(LayoutSizeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mListener != null) {
            mListener.onSizeChanged(this, widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
