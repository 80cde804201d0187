/*
 * An app list fragment using the common list layout and android.R.id.list. Each createLoader call
 * returns a new RefPageActivity built from the given context.
 */
package com.xiaomi.market.ui;

import android.content.Context;

import com.miui.selterix.R;
import com.xiaomi.market.loader.BaseAppLoader;

public class HotAppFragment extends AbstractAppListFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.market_common_list_view;
    }

    @Override
    protected int getListViewId() {
        return android.R.id.list;
    }

    @Override
    protected BaseAppLoader createLoader(Context context) {
        return new RefPageActivity(context);
    }
}
