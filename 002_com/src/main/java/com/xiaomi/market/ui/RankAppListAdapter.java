/*
 * Adapter for ranking lists: it inflates rank_app_item rows and binds each with a RefInfo made
 * from the adapter's ref and the row's position.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.market.R;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;

public class RankAppListAdapter extends AppListAdapter {

    public RankAppListAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, AppInfo item, ViewGroup parent) {
        RankAppItem view = (RankAppItem) mInflater.inflate(R.layout.rank_app_item, parent, false);
        view.setup(item);
        return view;
    }

    @Override
    public void bindView(View view, int position, AppInfo item) {
        // The rank shown is one-based: position 0 is displayed as rank 1.
        RefInfo statusSource = new RefInfo(ref, position);
        ((RankAppItem) view).bind(item, statusSource, position + 1);
    }

}
