/*
 * A LinearLayout with its drawing cache switched on at construction, holding a reference to the
 * PagedScreenView it was built for.
 */
package com.xiaomi.market.widget;

import miui.mihome.widget.PagedScreenView;
import android.content.Context;
import android.widget.LinearLayout;

public class DrawingCacheLayout extends LinearLayout {
    final PagedScreenView target;

    public DrawingCacheLayout(PagedScreenView pagedScreenView, Context context) {
        super(context);
        target = pagedScreenView;
        setDrawingCacheEnabled(true);
    }
}
