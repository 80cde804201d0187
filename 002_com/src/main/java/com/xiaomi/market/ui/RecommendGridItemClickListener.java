package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

import com.xiaomi.market.widget.BaseActionBarActivity;

class RecommendGridItemClickListener implements View.OnClickListener {
    final RecommendGridListItem item;

    RecommendGridItemClickListener(RecommendGridListItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String subjectId = item.getApp().itemId;
        // A grid item (an AppGroup) carries no category: the subject list opens without one.
        String categoryId = null;
        String title = item.getApp().title;

        // The extra names are the keys the receiving activity has to read.
        Intent intent = new Intent(item.getContext(), RecommendGridListActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("extra_title", title);
        // The cast requires the item to be hosted by a BaseActionBarActivity; any other context
        // throws ClassCastException.
        BaseActionBarActivity activity = (BaseActionBarActivity) item.getContext();
        activity.openActivityAnimated(intent);
    }
}
