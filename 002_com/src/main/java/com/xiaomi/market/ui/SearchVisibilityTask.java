/*
 * Switches the search fragment from hints to results and updates the empty view and the search
 * state, in one of two modes chosen by animate.
 */
package com.xiaomi.market.ui;

import android.view.View;

class SearchVisibilityTask implements Runnable {
    final boolean animate;
    final CommonSearchFragment fragment;
    final boolean visible;

    SearchVisibilityTask(CommonSearchFragment fragment, boolean animate, boolean visible) {
        this.fragment = fragment;
        this.animate = animate;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A search shows its results, and the hint list hides.
        this.fragment.searchList.setVisibility(View.VISIBLE);
        this.fragment.hintList.setVisibility(View.GONE);
        // With animate set, the empty view gets a load update and the state is forced to (true,
        // true) whatever visible is. Otherwise loading ends and the state takes (false, visible).
        if (this.animate) {
            this.fragment.emptyView.onLoadUpdate(false, this.visible);
            this.fragment.updateSearchState(true, true);
            return;
        }
        this.fragment.emptyView.onLoadEnd(false, this.visible);
        this.fragment.updateSearchState(false, this.visible);
    }
}
