/*
 * When an ExpandableTextView expands, adds the AppSummary stored as its tag to the adapter's
 * selectedApps. Null tags are skipped, and so are summaries already present, so the list gains no
 * duplicates.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.AppSummary;

class CommentExpandListener implements ExpandableTextCallback {
    final UpdateHistoryAdapter adapter;

    CommentExpandListener(UpdateHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTextExpanded(ExpandableTextView view) {
        AppSummary appSummary = (AppSummary) view.getTag();
        if (appSummary != null && !adapter.selectedApps.contains(appSummary)) {
            adapter.selectedApps.add(appSummary);
        }
    }
}
