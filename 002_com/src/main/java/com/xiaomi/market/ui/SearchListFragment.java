/*
 * Shows a loader-driven app list. It supplies its own layout and list view resource ids, and
 * builds a CategoryLoader for the fragment's categoryId.
 */
package com.xiaomi.market.ui;

import android.content.Context;

import com.xiaomi.market.loader.BaseAppLoader;
import com.xiaomi.market.loader.CategoryLoader;

public class SearchListFragment extends BaseListFragment {
    @Override
    protected int getLayoutResource() {
        return 2130903382;
    }

    @Override
    protected int getListViewResource() {
        return 2131690418;
    }

    @Override
    protected BaseAppLoader createLoader(Context context) {
        // The loader is keyed by categoryId, so the list holds that category's apps.
        return new CategoryLoader(context, this.categoryId);
    }
}
