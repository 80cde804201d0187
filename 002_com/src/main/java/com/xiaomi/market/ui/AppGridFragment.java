/*
 * A list fragment for one category's apps. It supplies the category_list layout and list view id,
 * a RankAppListAdapter for the rows, and a CategoryListProvider loader for the current category.
 */
package com.xiaomi.market.ui;

import android.content.Context;

import com.xiaomi.market.R;
import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.CategoryListProvider;

public class AppGridFragment extends BaseListFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.category_list;
    }

    @Override
    protected int getListViewResource() {
        return R.id.category_list;
    }

    @Override
    protected AppListAdapter createAdapter(Context context) {
        return new RankAppListAdapter(context);
    }

    @Override
    protected BaseAppLoader createLoader(Context context) {
        // categoryId is inherited from BaseListFragment, and its value when the loader is created
        // decides which category gets loaded.
        return new CategoryListProvider(context, categoryId);
    }
}
