/*
 * App list fragment for a ranking. It uses the rank layout and list, RankAppAdapter rows and a
 * CategoryListProvider loader for the category id from the arguments.
 */
package com.xiaomi.market.ui;

import android.content.Context;

import com.miui.selterix.R;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.CategoryListProvider;

public class RankListFragment extends AbstractAppListFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.market_rank;
    }

    @Override
    protected int getListViewId() {
        return R.id.rank_list;
    }

    @Override
    protected AppListAdapter createAdapter(Context context) {
        return new RankAppAdapter(context);
    }

    @Override
    protected BaseAppLoader createLoader(Context context) {
        // categoryId is null if the fragment was given no arguments.
        return new CategoryListProvider(context, categoryId);
    }
}
