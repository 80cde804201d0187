/*
 * Opens AppDetailActivity for the item's app, passing its itemId as appId with a fixed ref of
 * subject/-1 and refPosition -1, started from the item's own context.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

class RecommendItemClickListener implements View.OnClickListener {
    final RecommendGridAppItem item;

    RecommendItemClickListener(RecommendGridAppItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String appId = this.item.getApp().itemId;
        Intent intent = new Intent(this.item.getContext(), AppDetailActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("ref", "subject/-1");
        intent.putExtra("refPosition", -1);
        this.item.getContext().startActivity(intent);
    }
}
