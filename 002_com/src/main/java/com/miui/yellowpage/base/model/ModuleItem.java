package com.miui.yellowpage.base.model;

/**
 * One row of a yellow page's detail list: its view type and how the row is drawn (grey above,
 * clickable, first of its group).
 */
public class ModuleItem {
    private final int mViewType;
    private final boolean mGreyTop;
    private final boolean mClickable;
    private final boolean mFirst;

    public ModuleItem(int viewType, boolean greyTop, boolean clickable, boolean first) {
        this.mViewType = viewType;
        this.mGreyTop = greyTop;
        this.mClickable = clickable;
        this.mFirst = first;
    }
}
