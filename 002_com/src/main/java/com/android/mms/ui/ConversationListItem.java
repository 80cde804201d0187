package com.android.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mms.data.Conversation;
import com.miui.selterix.R;

/**
 * One row of the conversation list: who the conversation is with (in bold while it has unread
 * messages), its last message and date, and in selection mode a check box.
 */
public class ConversationListItem extends LinearLayout {
    private TextView mFromView;
    private TextView mSubjectView;
    private TextView mDateView;
    private CheckBox mCheckBox;
    private Conversation mConversation;

    public ConversationListItem(Context context) {
        super(context);
    }

    public ConversationListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFromView = (TextView) findViewById(R.id.name);
        mSubjectView = (TextView) findViewById(R.id.subject);
        mDateView = (TextView) findViewById(R.id.date);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public void bind(Context context, Conversation conversation, boolean selectionMode, Cursor cursor) {
        mConversation = conversation;
        updateFromText();
        mSubjectView.setText(conversation.getSnippet());
        long date = conversation.getDate();
        mDateView.setText(date > 0 ? DateUtils.getRelativeTimeSpanString(date, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE) : "");
        boolean unread = conversation.hasUnreadMessages();
        mFromView.setTypeface(unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mCheckBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        mCheckBox.setChecked(selectionMode && conversation.isChecked());
    }

    /** The list in its edit mode activates the rows that it holds checked; the box shows it. */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        mCheckBox.setChecked(activated);
    }

    /** Shows the conversation's display name, as its contacts now give it. */
    public void updateFromText() {
        if (mConversation != null) {
            mFromView.setText(mConversation.getDisplayName());
        }
    }

    public void unbind() {
        mConversation = null;
    }
}
