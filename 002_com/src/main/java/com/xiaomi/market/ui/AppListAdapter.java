/*
 * Adapter that turns AppInfo entries into CommonAppItem rows. newView inflates a row and sets it
 * up, bindView binds it with a RefInfo made from the ref string and the row position, and rows
 * moved to the scrap heap are unbound. setResult replaces the items with the result's app list.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.miui.selterix.R;
import com.xiaomi.market.loader.AppListResult;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.widget.BaseListAdapter;

import java.util.ArrayList;

public class AppListAdapter extends BaseListAdapter<AppInfo> implements AbsListView.RecyclerListener {
    protected LayoutInflater mInflater;
    /**
     * Set from the loader's ref when the fragment creates its loader; null until then.
     */
    protected String ref;

    public AppListAdapter(Context ctx) {
        super(ctx);
        this.mInflater = LayoutInflater.from(ctx);
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    @Override
    public View newView(Context ctx, AppInfo rawInfo, ViewGroup parent) {
        CommonAppItem item = (CommonAppItem) this.mInflater.inflate(R.layout.market_common_app_item, parent, false);
        item.setup(rawInfo);
        return item;
    }

    @Override
    public void bindView(View view, int pos, AppInfo rawInfo) {
        // A new RefInfo on each bind pairs the ref with this row's position, so a reused view
        // reports its current position.
        RefInfo refInfo = new RefInfo(ref, pos);
        ((CommonAppItem) view).bind(rawInfo, refInfo);
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        ((CommonAppItem) view).unbind();
    }

    /**
     * A copy of the apps shown, so a caller can extend it and set it again.
     */
    public ArrayList<AppInfo> getAppList() {
        // Copying mItems means later changes to the returned list do not touch the adapter's
        // items.
        return new ArrayList<AppInfo>(mItems);
    }

    public void setResult(AppListResult result) {
        // With no result, updateData gets null rather than reading appList from a null object.
        if (result == null) {
            super.updateData(null);
        } else {
            super.updateData(result.appList);
        }
    }
}
