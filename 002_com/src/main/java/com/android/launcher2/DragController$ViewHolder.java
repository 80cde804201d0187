package com.android.launcher2;

import android.view.View;

/**
 * A view that only shows its background, measured and laid out by hand, so that a drawable can be
 * dragged like a view.
 */
class DragController$ViewHolder extends View {
    final DragController this$0;

    DragController$ViewHolder(DragController controller, Launcher launcher) {
        super(launcher);
        this$0 = controller;
    }

    void setMeasuredDimensionPub(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
