/*
 * Builds grid cell views for app groups. It picks a layout from the group's style, inflates it as
 * a collection item and binds the group to that item.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.miui.selterix.R;
import com.xiaomi.market.model.AppGroup;
import com.xiaomi.market.widget.GridCell;
import com.xiaomi.market.widget.ItemViewProvider;

import java.util.HashMap;

public class GridItemViewFactory implements ItemViewProvider {
    /**
     * Maps style 2 to the list layout and style 1 to the app layout; the map is shared by all
     * instances.
     */
    private static HashMap<Integer, Integer> layoutByType = new HashMap<>();
    private Context mContext;

    static {
        layoutByType.put(Integer.valueOf(2), R.layout.market_grid_list_item);
        layoutByType.put(Integer.valueOf(1), R.layout.market_grid_app_item);
    }

    public GridItemViewFactory(Context context) {
        this.mContext = context;
    }

    @Override
    public View getItemView(GridCell cell) {
        if (cell == null) {
            return null;
        }
        // Every cell passed in must be an AppGroup.
        AppGroup gadgetCell = (AppGroup) cell;
        int layoutType = gadgetCell.mStyle;
        // Style 0 gets no view, the same result as a null cell.
        if (layoutType == 0) {
            return null;
        }
        CollectionAppItem v = (CollectionAppItem) LayoutInflater.from(this.mContext).inflate(((Integer) layoutByType.get(Integer.valueOf(layoutType))).intValue(), null, false);
        v.bindApp(gadgetCell);
        return v;
    }
}
