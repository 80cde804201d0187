/*
 * Shows apps as ranked rows: each RankAppItem is set up from its AppInfo, then bound with a
 * reference and a one-based rank.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miui.selterix.R;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;

public class RankAppAdapter extends AppListAdapter {

    public   RankAppAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, AppInfo info, ViewGroup parent) {
        RankAppItem item = (RankAppItem) mInflater.inflate(
                R.layout.market_rank_app_item, parent, false);
        item.setup(info);
        return item;
    }

    @Override
    public void bindView(View view, int pos, AppInfo info) {
        // pos is zero-based, so the row at pos 0 shows rank 1 while its RefInfo keeps 0.
        RefInfo refInfo = new RefInfo(ref, pos);
        ((RankAppItem) view).bind(info, refInfo, pos + 1);
    }
}
