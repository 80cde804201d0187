package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;

import miui.mihome.widget.PagedScreenView;

public class Workspace extends PagedScreenView {
    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
