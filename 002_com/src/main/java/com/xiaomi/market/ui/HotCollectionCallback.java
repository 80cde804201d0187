/*
 * Marks the collection fragment's end as reached, which stops HotCollectionLoadTask from loading
 * more pages. It returns false, so nothing is consumed.
 */
package com.xiaomi.market.ui;

class HotCollectionCallback implements BackPressConsumer {
    final HotCollectionFragment fragment;

    HotCollectionCallback(HotCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean consumeBackPress() {
        fragment.endReached = true;
        return false;
    }
}
