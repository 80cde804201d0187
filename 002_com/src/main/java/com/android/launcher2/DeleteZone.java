package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DeleteZone extends FrameLayout {
    public DeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
