/*
 * Handles the retry button of the empty/loading view: it calls the view's refresh listener if one
 * has been set, and otherwise the click does nothing.
 */
package com.xiaomi.market.ui;

import android.view.View;

class EmptyViewRetryListener implements View.OnClickListener {
    final EmptyLoadingView view;

    EmptyViewRetryListener(EmptyLoadingView emptyLoadingView) {
        view = emptyLoadingView;
    }

    @Override
    public void onClick(View view) {
        if (this.view.mRefreshListener != null) {
            this.view.mRefreshListener.refresh();
        }
    }
}
