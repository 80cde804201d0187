/*
 * Shows the apps of one category in three tabs (recommendations, hot ranking and new apps), which
 * the base tab activity builds through the hooks overridden here. readIntentExtras must supply a
 * non-empty categoryId, which createTabSpec then passes to each tab fragment under
 * "args_category_id". Tab positions go through CategoryAppActivity$TabState.fromInt, so the title
 * and the fragment for a position come from the same tab kind. refresh forwards to whichever tab
 * is selected.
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
public class CategoryAppActivity extends BaseTabActivity {
    private String categoryId;

    @Override
    protected boolean readIntentExtras() {
        super.readIntentExtras();
        categoryId = getIntent().getStringExtra("categoryId");
        return !TextUtils.isEmpty(categoryId);
    }

    @Override
    protected int getTabCount() {
        // Equal to the enum size, so a new constant adds a tab and also needs a branch in fromInt
        // and a case in both switches below.
        return CategoryAppActivity$TabState.values().length;
    }

    @Override
    protected String getTabTitle(int presentation) {
        CategoryAppActivity$TabState tabState = CategoryAppActivity$TabState.fromInt(presentation);
        String title = null;
        switch (tabState) {
            case CATEGORY_RECOMMEND:
                title = getString(R.string.market_category_recommend_tag);
                break;
            case HOT_RANK:
                title = getString(R.string.market_hot_rank_tag);
                break;
            case NEW_APP:
                title = getString(R.string.market_new_app_tag);
                break;
        }
        return title;
    }

    @Override
    protected TabInfo createTabSpec(int presentation) {
        // A new Bundle is built on each call, so no two tab fragments share one args object.
        Bundle args = new Bundle();
        args.putString("args_category_id", categoryId);

        CategoryAppActivity$TabState tabState = CategoryAppActivity$TabState.fromInt(presentation);
        TabInfo tabInfo = null;
        switch (tabState) {
            case CATEGORY_RECOMMEND:
                tabInfo = new TabInfo(RecommendationFragment.class, args, false);
                break;
            case HOT_RANK:
                tabInfo = new TabInfo(HotRankFragment.class, args, false);
                break;
            case NEW_APP:
                tabInfo = new TabInfo(NewAppListFragment.class, args, false);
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
        // A selected fragment that does not implement Refreshable is left unchanged.
        Fragment fragment = mActionBar.getFragmentAt(getSelectedTabIndex());
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        }
    }
}
