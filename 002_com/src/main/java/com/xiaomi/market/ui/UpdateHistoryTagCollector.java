package com.xiaomi.market.ui;

import com.xiaomi.market.model.UserReview;

/**
 * Records each expanded review in the adapter, so expansion survives row recycling.
 */
class UpdateHistoryTagCollector implements ExpandableTextCallback {
    final AppCommentsAdapter adapter;

    UpdateHistoryTagCollector(AppCommentsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTextExpanded(ExpandableTextView changeLogView) {
        // The tag must be a UserReview. Untagged views are ignored.
        UserReview app = (UserReview) changeLogView.getTag();
        if (app != null) {
            this.adapter.expandedReviews.add(app);
        }
    }
}
