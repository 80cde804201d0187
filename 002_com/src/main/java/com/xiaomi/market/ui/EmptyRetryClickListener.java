/*
 * Click handler for an EmptyLoadingView that calls the view's refresh listener when one is set and
 * otherwise does nothing.
 */
package com.xiaomi.market.ui;

import android.view.View;

class EmptyRetryClickListener implements View.OnClickListener {
    final EmptyLoadingView owner;

    EmptyRetryClickListener(final EmptyLoadingView owner) {
        this.owner = owner;
    }

    public void onClick(View paramView) {
        if (this.owner.mRefreshListener != null) {
            this.owner.mRefreshListener.refresh();
        }
    }
}
