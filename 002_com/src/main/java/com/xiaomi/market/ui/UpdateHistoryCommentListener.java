/*
 * When an expandable text view is expanded, adds the AppSummary from its tag to the adapter's
 * selectedApps list.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppSummary;

class UpdateHistoryCommentListener implements ExpandableTextCallback {
    final UpdateHistoryAdapter adapter;

    UpdateHistoryCommentListener(UpdateHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTextExpanded(ExpandableTextView view) {
        AppSummary summary = (AppSummary)view.getTag();
        // Views without a tag are ignored, and the contains check keeps each summary only once,
        // judged by AppSummary equality.
        if(summary != null && !this.adapter.selectedApps.contains(summary)) {
            this.adapter.selectedApps.add(summary);
        }
    }
}
