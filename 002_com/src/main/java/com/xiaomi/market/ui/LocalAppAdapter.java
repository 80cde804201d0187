/*
 * List adapter for locally installed packages. New rows are inflated and filled from the package
 * info. Each bind attaches the info with a local ref that carries the row position. Rows moved to
 * the scrap heap are unbound, so a recycled view drops its old package.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.miui.selterix.R;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.widget.BaseListAdapter;

public class LocalAppAdapter extends BaseListAdapter<LocalPackageInfo> implements AbsListView.RecyclerListener {
    private LayoutInflater mInflater;

    public LocalAppAdapter(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, LocalPackageInfo appInfo, ViewGroup parent) {
        // The row is inflated against the parent without being attached to it; the list view adds
        // it itself.
        LocalAppItem localAppItem = (LocalAppItem) this.mInflater.inflate(R.layout.market_local_app_item, parent, false);
        localAppItem.onInfoUpdated(appInfo);
        return localAppItem;
    }

    @Override
    public void bindView(View convertView, int position, LocalPackageInfo appInfo) {
        ((LocalAppItem) convertView).bind(appInfo, new RefInfo("local", position));
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        ((LocalAppItem) view).unbind();
    }
}
