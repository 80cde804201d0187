/*
 * On back press, marks the comments fragment as needing a reload and returns false.
 */
package com.xiaomi.market.ui;

class LoaderCancelCheck implements BackPressConsumer {
    final AppCommentsFragment host;

    LoaderCancelCheck(AppCommentsFragment host) {
        this.host = host;
    }

    @Override
    public boolean consumeBackPress() {
        // While needsReload is true, LoaderReloadTask skips paging this host's comment loader.
        this.host.needsReload = true;
        return false;
    }
}
