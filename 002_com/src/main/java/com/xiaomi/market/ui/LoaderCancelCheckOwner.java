package com.xiaomi.market.ui;

class LoaderCancelCheckOwner implements CancelCheck {
    final BaseListFragment owner;

    LoaderCancelCheckOwner(BaseListFragment owner) {
        this.owner = owner;
    }

    /**
     * Sets loadingFlag, which stops LoaderReloadRunnable from paging. Always returns false.
     */
    @Override
    public boolean markCancelled() {
        this.owner.loadingFlag = true;
        return false;
    }
}
