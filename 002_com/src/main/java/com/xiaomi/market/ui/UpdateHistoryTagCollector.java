/*
 * When a change log view expands, adds the Comment stored as that view's tag to the
 * AppCommentsAdapter's selectedApps.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.Comment;

class UpdateHistoryTagCollector implements ExpandableTextCallback {
    final AppCommentsAdapter adapter;

    UpdateHistoryTagCollector(AppCommentsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTextExpanded(ExpandableTextView changeLogView) {
        // The tag must be a Comment. Untagged views are ignored.
        Comment app = (Comment) changeLogView.getTag();
        if (app != null) {
            this.adapter.selectedApps.add(app);
        }
    }
}
