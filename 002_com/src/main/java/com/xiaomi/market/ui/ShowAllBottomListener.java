/*
 * On a bottom-reached event, sets the fragment's isLoading flag, which ForceLoadTask checks before
 * loading. It returns false, leaving the event unconsumed.
 */
package com.xiaomi.market.ui;

class ShowAllBottomListener implements com.xiaomi.market.ui.BackPressConsumer {
    final CommentListFragment activity;

    ShowAllBottomListener(CommentListFragment fragment) {
        activity = fragment;
    }

    @Override
    public boolean consumeBackPress() {
        activity.isLoading = true;
        return false;
    }
}
