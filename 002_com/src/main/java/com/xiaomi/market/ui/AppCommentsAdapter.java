/*
 * List adapter that shows comments with expandable text and restores each row's expanded state
 * when views are reused. newView inflates a row, fills it and attaches one shared expand listener.
 * bindView tags the text view with its comment and sets the expanded flag from selectedApps.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.selterix.R;
import com.xiaomi.market.model.Comment;
import com.xiaomi.market.widget.BaseListAdapter;

import java.util.ArrayList;

public class AppCommentsAdapter extends BaseListAdapter<Comment> {

    private LayoutInflater mInflater = null;
    /**
     * Reviews shown expanded; bindView looks them up with contains, so this depends on Comment
     * equality.
     */
    ArrayList<Comment> selectedApps = new ArrayList<Comment>();
    /**
     * One listener instance is shared by every row created in newView.
     */
    private ExpandableTextCallback expandListener = new UpdateHistoryTagCollector(this);

    public AppCommentsAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Comment userReview, ViewGroup parent) {
        AppCommentsItem item = (AppCommentsItem) mInflater.inflate(R.layout.market_app_comments_list_item, parent, false);
        item.bindComment(userReview);
        item.getContentText().setExpandListener(expandListener);
        return item;
    }

    @Override
    public void bindView(View view, int position, Comment userReview) {
        final AppCommentsItem item = (AppCommentsItem) view;
        ExpandableTextView tv = item.getContentText();
        // The tag lets listeners on the text view find the comment this row now shows, since rows
        // are reused.
        tv.setTag(userReview);
        // The flag is set on every bind, so a recycled row does not keep the previous comment's
        // state.
        tv.setExpanded(selectedApps.contains(userReview));
        item.fillComment(userReview);
    }
}
