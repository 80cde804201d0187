/*
 * Lists hot apps ranked within one category: it supplies the rank layout and list id, a
 * RankAppListAdapter that shows one-based ranks, and a HotRankCategoryLoader for the inherited
 * categoryId.
 */
package com.xiaomi.market.ui;

import android.content.Context;

import com.xiaomi.market.R;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.HotRankCategoryLoader;

public class AppListFragment extends BaseListFragment {
    @Override
    protected AppListAdapter createAdapter(Context context) {
        return new RankAppListAdapter(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.rank_list_view;
    }

    @Override
    protected int getListViewResource() {
        return R.id.rank_list_view;
    }

    @Override
    protected BaseAppLoader createLoader(Context context) {
        return new HotRankCategoryLoader(context, categoryId);
    }
}
