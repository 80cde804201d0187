/*
 * App list fragment for the hot rank screen. It fills in the abstract list fragment's hooks with a
 * rank adapter, its own layout and list id, and a loader scoped to the fragment's category id.
 */
package com.xiaomi.market.ui;

import android.content.Context;

import com.miui.selterix.R;
import com.xiaomi.market.loader.HotRankCategoryLoader;
import com.xiaomi.market.loader.BaseAppLoader;

public class HotRankFragment extends AbstractAppListFragment {
    @Override
    protected AppListAdapter createAdapter(Context context) {
        return new RankAppAdapter(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_hot_rank;
    }

    @Override
    protected BaseAppLoader createLoader(Context context) {
        return new HotRankCategoryLoader(context, this.categoryId);
    }

    @Override
    protected int getListViewId() {
        return R.id.hot_rank_list;
    }
}
