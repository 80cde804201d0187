package com.android.thememanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The bar that holds the edit actions of a list; it shows only while the list is in edit mode. */
public class EditModeBar extends FrameLayout {
    public EditModeBar(Context context) {
        super(context);
    }

    public EditModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enterEditMode() {
        setVisibility(VISIBLE);
    }

    public void exitEditMode() {
        setVisibility(GONE);
    }
}
