package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DragLayer extends FrameLayout {
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
