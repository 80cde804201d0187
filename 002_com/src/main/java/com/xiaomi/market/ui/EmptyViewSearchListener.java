/*
 * A click handler that opens the search screen, starting SearchActivity from the empty view's own
 * context rather than from the clicked view's context.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

class EmptyViewSearchListener implements View.OnClickListener {
    final EmptyLoadingView view;

    EmptyViewSearchListener(EmptyLoadingView emptyLoadingView) {
        view = emptyLoadingView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.view.mContext, SearchActivity.class);
        this.view.mContext.startActivity(intent);
    }
}
