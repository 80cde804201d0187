package com.xiaomi.market.ui;

class LoaderCancelCheck implements CancelCheck {
    final AppCommentsFragment host;

    LoaderCancelCheck(AppCommentsFragment host) {
        this.host = host;
    }

    /**
     * Sets needsReload, which stops LoaderReloadTask from paging. Always returns false.
     */
    @Override
    public boolean markCancelled() {
        this.host.needsReload = true;
        return false;
    }
}
