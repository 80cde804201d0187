/*
 * When an ExpandableTextView expands, adds the Comment stored as its tag to the adapter's
 * selectedApps collection. Views with no tag are skipped.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.Comment;

class TagCollectorListener implements ExpandableTextCallback {
    final AppCommentsAdapter owner;

    TagCollectorListener(final AppCommentsAdapter owner) {
        this.owner = owner;
    }

    public void onTextExpanded(ExpandableTextView expandableTextView) {
        Comment comment = (Comment) expandableTextView.getTag();
        if (comment != null) {
            this.owner.selectedApps.add(comment);
        }
    }
}
