package com.xiaomi.channel.common.controls.ImageViewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The image viewer's pages side by side, one at a time on screen; a touch that goes down is first
 * offered to the TouchListener.
 */
public class ImageNavigatorView extends Gallery {
    private TouchListener mTouchListener;

    public ImageNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(TouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mTouchListener != null
                && mTouchListener.onTouchDown()) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
