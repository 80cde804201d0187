package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CellScreen extends FrameLayout {
    public CellScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
