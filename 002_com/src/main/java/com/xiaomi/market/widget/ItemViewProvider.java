package com.xiaomi.market.widget;

import android.view.View;

/**
 * Supplies the view to show for the span given by a GridCell.
 */
public interface ItemViewProvider {
    /**
     * Load an item for the grid cell
     */
    public View getItemView(GridCell cell);
}
