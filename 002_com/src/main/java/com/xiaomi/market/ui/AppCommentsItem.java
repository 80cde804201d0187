/*
 * Row view for a single user comment. bindComment only caches the child views through initViews;
 * fillComment then writes the text, rating, author-and-date line and version line. fillComment
 * needs initViews to have run first, or its view fields are still null.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.model.Comment;

import java.util.Calendar;

public class AppCommentsItem extends LinearLayout {
    private ExpandableTextView contentText;
    private TextView versionText;
    private RatingBar ratingBar;
    private TextView mDescription;

    public AppCommentsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindComment(Comment comment) {
        // The comment argument is not used; this call only finds and caches the child views.
        initViews();
    }

    public void fillComment(Comment comment) {
        contentText.setText(comment.mContent);
        ratingBar.setRating((float) comment.mRating);
        Calendar cal = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so the shown date follows the
        // device's zone.
        cal.setTimeInMillis(comment.mTime);
        String description = comment.mUserName;
        if (TextUtils.isEmpty(description)) {
            // Fall back to the last five characters of the user id
            String name = comment.mUserId.length() > 5 ? comment.mUserId.substring(comment.mUserId.length() - 5) : comment.mUserId;
            // For example, a user id "123456789" is shown as "56789"; ids of five characters or
            // fewer are used whole.
            description = getContext().getString(R.string.market_comment_name_default, name);
        }
        // Calendar.MONTH counts from zero, so 1 is added to show months as 1 to 12.
        description = getContext().getString(R.string.market_comment_description, description, cal.get(Calendar.YEAR),
                (cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DAY_OF_MONTH));
        mDescription.setText(description);
        versionText.setText(getContext().getString(R.string.market_comment_version_name, comment.mVersion));
    }

    public void initViews() {
        contentText = (ExpandableTextView) findViewById(R.id.content);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        // New rows start collapsed to four lines ending in an ellipsis.
        contentText.setMaxLines(4);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        mDescription = (TextView) findViewById(R.id.description);
        versionText = (TextView) findViewById(R.id.version);
    }

    public ExpandableTextView getContentText() {
        return contentText;
    }
}
