/*
 * Builds app list rows from the market_baidu_app_item layout and sets each new BaiduAppItem up
 * with its AppInfo; bindData hands a loaded AppListResult to the base adapter.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.market.loader.AppListResult;
import com.xiaomi.market.model.AppInfo;

public class BaiduAppAdapter extends AppListAdapter
{
    public BaiduAppAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View newView(Context activity, AppInfo appInfo, ViewGroup parent) {
        // The layout's root must be a BaiduAppItem, or this cast fails.
        BaiduAppItem item = (BaiduAppItem) mInflater.inflate(com.miui.selterix.R.layout.market_baidu_app_item, parent, false);
        item.setup(appInfo);
        return item;
    }

    public void bindData(AppListResult result) {
        super.setResult(result);
    }
}
