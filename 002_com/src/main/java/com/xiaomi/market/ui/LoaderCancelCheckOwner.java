/*
 * On back press, sets the list fragment's loadingFlag and returns false.
 */
package com.xiaomi.market.ui;

class LoaderCancelCheckOwner implements BackPressConsumer {
    final BaseListFragment owner;

    LoaderCancelCheckOwner(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean consumeBackPress() {
        // While loadingFlag is true, LoaderReloadRunnable skips paging this owner's loader.
        this.owner.loadingFlag = true;
        return false;
    }
}
