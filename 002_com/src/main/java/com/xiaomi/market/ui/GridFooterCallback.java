/*
 * Back-press consumer that HotGridFragment hands out as its empty listener. It fills the footer
 * grid from gridData.secondGridItems, shows footerView and sets loadingFlag. It returns true only
 * when there were footer items.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.xiaomi.market.R;

import java.util.ArrayList;

class GridFooterCallback implements BackPressConsumer {
    final HotGridFragment grid;

    GridFooterCallback(HotGridFragment grid) {
        this.grid = grid;
    }

    @Override
    public boolean consumeBackPress() {
        boolean hasFooterContent = false;
        // Without data the footer is left as it was, still hidden after refresh.
        if (grid.gridData != null && grid.gridData.secondGridItems != null) {
            int gridPadding = grid.getResources().getDimensionPixelSize(R.dimen.recommend_grid_padding);
            // Non-empty items get padding on all four sides. An empty list keeps only side
            // padding, so the grid adds no vertical space.
            if (!grid.gridData.secondGridItems.isEmpty()) {
                hasFooterContent = true;
                grid.footerGrid.setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
            } else {
                grid.footerGrid.setPadding(gridPadding, 0, gridPadding, 0);
            }
            grid.footerGrid.setItems(new ArrayList<>(grid.gridData.secondGridItems));
            grid.footerView.setVisibility(View.VISIBLE);
        }
        // Set even when there is no data. HotGridFragment.refresh clears it again.
        grid.loadingFlag = true;
        return hasFooterContent;
    }
}
