/*
 * Shows app groups as fixed-size tiles, two to a row. The tile width is half of the screen width
 * left after both paddings and one gap, and the height keeps a 1.65 ratio. setCollection passes
 * the holder's apps to the base adapter, or clears the data when given null.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.miui.selterix.R;
import com.xiaomi.market.model.AppGroup;
import com.xiaomi.market.widget.BaseListAdapter;

public class HotCollectionAdapter extends BaseListAdapter<AppGroup> {

    protected LayoutInflater mInflater;

    private float aspectRatio = 1.65f;

    private int width;

    private int height;

    public HotCollectionAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        initItemSize(context);
    }

    private void initItemSize(Context context) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.market_recommend_grid_padding);
        int gap = context.getResources().getDimensionPixelSize(R.dimen.market_recommend_grid_gap);
        // Example: 1080 px wide with padding 20 and gap 10 gives (1080 − 40 − 10) / 2 = 515 wide,
        // and 515 / 1.65 = 312.1 truncates to 312 high.
        width = (context.getResources().getDisplayMetrics().widthPixels - padding * 2 - gap) / 2;
        height = (int) (width / aspectRatio);
    }

    @Override
    public View newView(Context context, AppGroup object, ViewGroup parent) {
        HotCollectionItem item = (HotCollectionItem) mInflater.inflate(R.layout.market_hot_collection_item, parent, false);
        item.setLayoutParams(new AbsListView.LayoutParams(width, height));
        // bind runs once per inflated tile; bindView sets the group again each time the tile is
        // reused.
        item.bind();
        return item;
    }

    @Override
    public void bindView(View v, int position, AppGroup object) {
        HotCollectionItem item = (HotCollectionItem) v;
        item.bindCollection(object);
    }

    public void setCollection(AppListHolder collection) {
        if (collection == null) {
            super.setData(null);
        } else {
            super.setData(collection.apps);
        }
    }
}
