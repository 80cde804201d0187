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
    private boolean notifying;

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
        // A listener may measure this layout itself (the popup measures its natural height): that
        // inner measure is not reported again.
        if (mListener != null && !notifying) {
            notifying = true;
            try {
                mListener.onSizeChanged(this, widthMeasureSpec, heightMeasureSpec);
            } finally {
                notifying = false;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
