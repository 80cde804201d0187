/*
 * A back-press hook that sets the host fragment's footerShown flag and returns false, so the press
 * is not reported as consumed.
 */
package com.xiaomi.market.ui;

class CommonFragmentListener implements BackPressConsumer {
    final AbstractAppListFragment host;

    CommonFragmentListener(AbstractAppListFragment abstractAppListFragment) {
        host = abstractAppListFragment;
    }

    @Override
    public boolean consumeBackPress() {
        host.footerShown = true;
        return false;
    }
}
