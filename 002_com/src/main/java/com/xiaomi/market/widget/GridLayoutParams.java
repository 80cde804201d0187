/*
 * Margin params that add a column span and a row span, built either from XML attributes or through
 * create.
 */
package com.xiaomi.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout parameters holding how many grid units a child spans.
 *
 */
public class GridLayoutParams extends ViewGroup.MarginLayoutParams {
	int widthCount;
    int heightCount;

    /**
     * Both dimensions are MATCH_PARENT, and the spans stay 0 unless they are set, as create does.
     */
    public GridLayoutParams() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Used for XML inflation; the spans are not read from the attributes here and stay 0.
     */
    public GridLayoutParams(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    /**
     * For example, create(2, 1) gives a child two units wide and one unit high.
     */
    public static GridLayoutParams create(int widthSpan, int heightSpan) {
        GridLayoutParams params = new GridLayoutParams();
        params.widthCount = widthSpan;
        params.heightCount = heightSpan;
        return params;
    }
}
