package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ItemIcon extends FrameLayout {
    public ItemIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSlideVerticallyListener {
        void onSlideVertically(ItemIcon itemIcon);
    }
}
