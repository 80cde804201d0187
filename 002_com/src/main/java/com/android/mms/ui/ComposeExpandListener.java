/*
 * Expands the recipient area of the new-message screen when clicked. It hides the compact
 * recipients viewer and shows the scrollable rows, then focuses the editor, scrolls, raises the
 * soft keyboard and schedules hiding of suggestions.
 */
package com.android.mms.ui;

import android.view.View;

/* package */ class ComposeExpandListener implements View.OnClickListener {
    final NewMessageActivity activity;
    
    /* package */ ComposeExpandListener(NewMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.recipientsViewerLinear.setVisibility(View.GONE);
        activity.recipientRowsScroller.setVisibility(View.VISIBLE);
        activity.recipientsEditor.requestFocus(); // focus to editor
        // Scrolling by the rows' full measured height brings the end of the rows into view. The
        // height comes from the last measure pass.
        activity.recipientRowsScroller.scrollTo(0, activity.recipientRows.getMeasuredHeight());
        activity.showSoftInput();
        activity.scheduleHideSuggestions(true);
    }
}
