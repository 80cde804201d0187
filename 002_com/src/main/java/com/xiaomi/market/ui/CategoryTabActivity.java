/*
 * Shows a category in three tabs (recommendations, rankings and a category list) through the base
 * tab activity's hooks; CategoryItem.openCategory opens it for categories whose sub-categories are
 * cached. It uses the same flow as CategoryAppActivity. readIntentExtras requires a non-empty
 * categoryId, every tab fragment receives it under "args_category_id", and
 * CategoryTabActivity$TabState.fromInt turns each position into a tab kind so that titles and
 * fragments line up.
 */
package com.xiaomi.market.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.selterix.R;
import com.xiaomi.market.widget.BaseTabActivity;
import com.xiaomi.market.widget.Refreshable;
import com.xiaomi.market.widget.TabInfo;

/**
 * category app list activity.
 */
public class CategoryTabActivity extends BaseTabActivity {
    private String categoryId;

    @Override
    protected boolean readIntentExtras() {
        super.readIntentExtras();
        // A missing or empty categoryId makes this return false.
        categoryId = getIntent().getStringExtra("categoryId");
        return !TextUtils.isEmpty(categoryId);
    }

    @Override
    protected int getTabCount() {
        // Equal to the enum size, so a new constant also needs a branch in fromInt and a case in
        // both switches.
        return CategoryTabActivity$TabState.values().length;
    }

    @Override
    protected String getTabTitle(int presentation) {
        CategoryTabActivity$TabState tabState = CategoryTabActivity$TabState.fromInt(presentation);
        String title = null;
        switch (tabState) {
            case RECOMMENDATION:
                title = getString(R.string.market_recommendation_tag);
                break;
            case RANK:
                title = getString(R.string.market_rank_tag);
                break;
            case CATEGORY:
                title = getString(R.string.market_category_tag);
                break;
        }
        return title;
    }

    @Override
    protected TabInfo createTabSpec(int presentation) {
        Bundle args = new Bundle();
        args.putString("args_category_id", categoryId);

        CategoryTabActivity$TabState tabState = CategoryTabActivity$TabState.fromInt(presentation);
        TabInfo tabInfo = null;
        switch (tabState) {
            case RECOMMENDATION:
                tabInfo = new TabInfo(RecommendationFragment.class, args, false);
                break;
            case RANK:
                // Position 1 maps to RANK and gets RankListFragment, not the HotRankFragment that
                // the category app screen uses.
                tabInfo = new TabInfo(RankListFragment.class, args, false);
                break;
            case CATEGORY:
                tabInfo = new TabInfo(CategoryFragment.class, args, false);
                break;
        }
        return tabInfo;
    }

    @Override
    protected boolean showRefreshItem() {
        return true;
    }

    @Override
    public void refresh() {
        // Only a Refreshable fragment is refreshed; any other is left as it is.
        Fragment fragment = mActionBar.getFragmentAt(getSelectedTabIndex());
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        }
    }
}
