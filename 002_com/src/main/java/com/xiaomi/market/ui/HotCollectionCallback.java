package com.xiaomi.market.ui;

class HotCollectionCallback implements CancelCheck {
    final HotCollectionFragment fragment;

    HotCollectionCallback(HotCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadFinished() {
        // Marks loading done and always reports no extra content.
        fragment.loadingFlag = true;
        return false;
    }
}
