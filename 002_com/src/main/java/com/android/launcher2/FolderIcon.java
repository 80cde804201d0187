package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;

public class FolderIcon extends ItemIcon {
    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
