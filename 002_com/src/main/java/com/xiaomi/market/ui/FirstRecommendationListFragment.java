/*
 * A recommended grid fragment that always returns false from shouldShowFooter.
 */
package com.xiaomi.market.ui;

public class FirstRecommendationListFragment extends RecommendGridListFragment {
    @Override
    protected boolean shouldShowFooter() {
        return false;
    }
}
