package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/**
 * The shadow at the left or right edge that shows that a dragged item can go to the next page.
 * It fades out when hidden and when the drag ends; its background is dropped once it is hidden.
 */
public class DragAcrossScreenIndicator extends FrameLayout implements DragController$DragListener {
    private static final int FADE_DURATION = 200;

    public DragAcrossScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        clearAnimation();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(FADE_DURATION);
        startAnimation(fade);
        setVisibility(View.INVISIBLE);
        postDelayed(new IndicatorHideRunnable(this), FADE_DURATION);
    }

    @Override
    public void onDragStart(DragSource source, DragObject dragObject) {
    }

    @Override
    public void onDragEnd() {
        hide();
    }
}
