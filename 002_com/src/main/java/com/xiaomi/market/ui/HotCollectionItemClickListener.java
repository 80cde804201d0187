/*
 * Opens RecommendGridListActivity for a tapped collection, passing its itemId as "subjectId" and
 * its title as "extra_title"; nothing happens while item.collection is null.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

import com.xiaomi.market.widget.BaseActionBarActivity;

class HotCollectionItemClickListener implements View.OnClickListener {
    final HotCollectionItem item;

    HotCollectionItemClickListener(HotCollectionItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.collection != null) {
            Intent intent = new Intent(item.getContext(), RecommendGridListActivity.class);
            intent.putExtra("subjectId", item.collection.itemId);
            intent.putExtra("extra_title", item.collection.title);

            ((BaseActionBarActivity) item.getContext()).openActivityAnimated(intent);
        }
    }
}
