/*
 * A collection grid cell that handles its own taps: the constructor installs a
 * RecommendItemClickListener built for this cell.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecommendGridAppItem extends CollectionAppItem {

    private View.OnClickListener mClickListener;

    public RecommendGridAppItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClickListener = new RecommendItemClickListener(this);
        setOnClickListener(mClickListener);
    }
}
