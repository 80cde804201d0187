/*
 * Opens RecommendGridListActivity for the grid item's app, passing its itemId as subjectId and its
 * title as extra_title, through the animated launch of the hosting activity.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

import com.xiaomi.market.widget.BaseActionBarActivity;

    class RecommendGridClickListener implements View.OnClickListener {
        final RecommendGridListItem gridItem;
        RecommendGridClickListener(RecommendGridListItem item) {
            gridItem = item;
        }

        @Override
        public void onClick(View v) {
            String subjectId = gridItem.getApp().itemId;
            // A grid item (an AppGroup) carries no category: the subject list opens without one.
            String categoryId = null;
            String subjectTitle = gridItem.getApp().title;
            // The item's context must be a BaseActionBarActivity, because the launch below casts
            // it to one.
            Intent intent = new Intent(gridItem.getContext(), RecommendGridListActivity.class);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("extra_title", subjectTitle);
            ((BaseActionBarActivity)gridItem.getContext()).openActivityAnimated(intent);
        }
    }
