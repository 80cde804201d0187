/*
 * On back press, sets the collection fragment's endReached flag, which stops
 * HotCollectionLoaderTask from loading more pages, and returns false.
 */
package com.xiaomi.market.ui;

class FragmentFlagListener implements BackPressConsumer {
    final HotCollectionFragment fragment;

    FragmentFlagListener(HotCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.xiaomi.market.ui.BackPressConsumer
    public boolean consumeBackPress() {
        fragment.endReached = true;
        return false;
    }
}
