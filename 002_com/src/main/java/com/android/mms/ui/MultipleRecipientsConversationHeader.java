/*
 * A clickable header that shows a conversation's recipient names and count, and drops down a popup
 * list of the recipients when tapped. onFinishInflate binds the child views, so setRecipients
 * relies on it having run. The popup and its adapter are built on the first open and reused after
 * that.
 */
package com.android.mms.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.mms.data.ContactList;
import com.miui.selterix.R;

public class MultipleRecipientsConversationHeader extends LinearLayout implements View.OnClickListener {

    private TextView titleText;
    private TextView countText;
    ImageView arrowImage;
    private View headerView;
    private RecipientsAdapter recipientAdapter;
    private PopupWindow popupWindow;
    private final Context mContext;
    private ContactList recipients;

    public MultipleRecipientsConversationHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public MultipleRecipientsConversationHeader(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = this;
        headerView.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.to_title);
        countText = (TextView) findViewById(R.id.to_count);
        arrowImage = (ImageView) findViewById(R.id.image_arrow);
    }

    @Override
    public void onClick(View v) {
        // A tap opens the popup when it is absent or hidden, and closes it otherwise.
        if (v == headerView) {
            if (popupWindow == null || !popupWindow.isShowing()) {
                this.togglePopup(true);
            } else {
                this.togglePopup(false);
            }
        }
    }

    /**
     * A null or empty list gives an empty title and clears the count. One recipient shows its
     * display name, and more show the names joined by ", ". Example: three recipients give the
     * joined names and the to_count text filled with 3.
     */
    public void setRecipients(ContactList recipients) {
        this.recipients = recipients;
        String title = "";
        int count = 0;
        if (recipients != null) {
            count = recipients.size();
            switch (count) {
                case 0:
                    break;
                case 1:
                    title = recipients.get(0).getDisplayName();
                    break;
                default:
                    title = recipients.formatNames(", ");
                    break;
            }
        }

        // The adapter exists only after the popup has been opened once.
        if (recipientAdapter != null) {
            recipientAdapter.notifyDataSetChanged();
        }

        titleText.setText(title);
        // The count text is set when there are recipients; otherwise it is cleared.
        if (count > 0) {
            countText.setText(mContext.getString(R.string.to_count, new Object[] { count }));
        } else {
            countText.setText("");
        }
    }

    /**
     * The first open builds the popup: the adapter is filled with the recipients current at that
     * moment, and the window matches the parent's width (-1), wraps its height (-2) and is
     * focusable. A background drawable is set so that outside touches can dismiss it. The arrow
     * switches to its checked image on every open.
     */
    private void togglePopup(boolean isExpaned) {
        if (isExpaned) {
            if (popupWindow == null) {
                recipientAdapter = new RecipientsAdapter(this, mContext);
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                View rootView = layoutInflater.inflate(R.layout.multi_recipients_title_info, null);
                ListView listView = (ListView) rootView.findViewById(R.id.list_multi_recipient);
                listView.setAdapter(recipientAdapter);
                recipientAdapter.addContacts(recipients);
                popupWindow = new PopupWindow(rootView, -1, -2, true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOnDismissListener(new ContactInfoDismissListener(this));
            }
            popupWindow.showAsDropDown(this.headerView, 0, 0);
            this.arrowImage.setImageResource(R.drawable.show_contact_info_checked);
        } else {
            // Closing does nothing if the popup was never built.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }
}
