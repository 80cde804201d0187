/*
 * An app list row that puts a rank in front of the app name. bind stores the position first and
 * then delegates, so a bindViews run during super.bind sees the new rank. The overridden bindViews
 * lets the base fill the views, then rewrites the name from the market_rank_app_name format.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.miui.selterix.R;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;

public class RankAppItem extends CommonAppItem {

    private int rankPosition;

    public RankAppItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(AppInfo appInfo, RefInfo ref, int position) {
        rankPosition = position;
        super.bind(appInfo, ref);
    }

    @Override
    protected void bindViews(AppInfo appInfo) {
        super.bindViews(appInfo);

        // Rows without an appId keep the name text set by the base.
        if (!TextUtils.isEmpty(appInfo.appId)) {
            mName.setText(getContext().getString(R.string.market_rank_app_name, rankPosition, appInfo.displayName));
        }
    }
}
