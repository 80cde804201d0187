/*
 * Adapter for installed packages. New rows are inflated as LocalAppItem and filled with the
 * package info. Bound rows get a "local" reference that carries their list position. Rows moved to
 * the recycler's scrap heap are unbound.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.model.LocalPackageInfo;
import com.xiaomi.market.widget.BaseListAdapter;

/**
 * The unbind step runs only if the list registers this adapter through setRecyclerListener.
 */
public class LocalAppsAdapter extends BaseListAdapter<LocalPackageInfo> implements AbsListView.RecyclerListener {
    private LayoutInflater mInflater;

    public LocalAppsAdapter(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, LocalPackageInfo localAppInfo, ViewGroup parent) {
        // Inflated against the parent without attaching, so the parent's layout params apply.
        LocalAppItem view = (LocalAppItem) this.mInflater.inflate(2130903376, parent, false);
        view.onInfoUpdated(localAppInfo);
        return view;
    }

    /**
     * The position is the row's current index, so a reused view's reference changes as it is
     * rebound; for example, row 4 gets ("local", 4).
     */
    @Override
    public void bindView(View view, int position, LocalPackageInfo localAppInfo) {
        ((LocalAppItem) view).bind(localAppInfo, new RefInfo("local", position));
    }

    /**
     * Every view here must be a LocalAppItem, because the cast is unchecked.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        ((LocalAppItem) view).unbind();
    }
}
