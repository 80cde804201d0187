/*
 * Keeps a ThumbnailPagedView in step with its adapter: any data change or invalidation rebuilds
 * the owner's views, marks a layout as requested and asks for a new layout.
 */
package com.android.launcher2;

import android.database.DataSetObserver;

class AdapterChangeObserver extends DataSetObserver {
    final ThumbnailPagedView owner;

    AdapterChangeObserver(ThumbnailPagedView thumbnailPagedView) {
        this.owner = thumbnailPagedView;
    }

    @Override
    public void onChanged() {
        this.owner.rebuildViews();
        this.owner.mLayoutRequested = true;
        this.owner.requestLayout();
    }

    @Override
    public void onInvalidated() {
        onChanged();
    }
}
