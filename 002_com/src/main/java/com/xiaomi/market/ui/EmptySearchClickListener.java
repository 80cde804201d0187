/*
 * Click handler for an EmptyLoadingView that opens SearchActivity, started through the view's
 * stored context rather than the clicked view.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

class EmptySearchClickListener implements View.OnClickListener {
    final EmptyLoadingView owner;

    EmptySearchClickListener(final EmptyLoadingView owner) {
        this.owner = owner;
    }

    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.owner.mContext, SearchActivity.class);
        this.owner.mContext.startActivity(localIntent);
    }
}
