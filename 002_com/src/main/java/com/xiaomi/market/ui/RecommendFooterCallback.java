/*
 * Callback given to the recommendation fragment's loading view. When it runs, it fills the
 * footer's bottom grid from the last result's second grid items and shows the footer.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.miui.selterix.R;

import java.util.ArrayList;

class RecommendFooterCallback implements BackPressConsumer {
    final RecommendationFragment fragment;

    RecommendFooterCallback(RecommendationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean consumeBackPress() {

        // Returns true only when there are second grid items. With no result or a null list
        // nothing changes and false is returned.
        boolean shown = false;
        if(this.fragment.recommendData != null && this.fragment.recommendData.secondGridItems != null) {
            int padding = this.fragment.getResources().getDimensionPixelSize(R.dimen.market_recommend_grid_padding);
            if(!this.fragment.recommendData.secondGridItems.isEmpty()) {
                this.fragment.bottomGrid.setPadding(padding, padding, padding, padding);
                shown = true;
            } else {
                // An empty grid keeps only its side padding.
                this.fragment.bottomGrid.setPadding(padding, 0, padding, 0);
                shown = false;
            }
            // A copy is passed, so the grid does not share the result's list.
            this.fragment.bottomGrid.setItems(new ArrayList<>(this.fragment.recommendData.secondGridItems));
            // The footer and its buttons are shown even when the grid is empty.
            this.fragment.footerBottomLayout.setVisibility(View.VISIBLE);
            this.fragment.footerShown = true;
        }
        return shown;
    }
}
