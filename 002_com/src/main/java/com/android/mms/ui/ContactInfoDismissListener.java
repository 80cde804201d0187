/*
 * When the contact-info popup is dismissed, sets the header's arrow image back to the
 * show_contact_info_unchecked drawable.
 */
package com.android.mms.ui;

import android.widget.PopupWindow;

import com.miui.selterix.R;

class ContactInfoDismissListener implements PopupWindow.OnDismissListener {
    final MultipleRecipientsConversationHeader header;

    ContactInfoDismissListener(MultipleRecipientsConversationHeader multipleRecipientsConversationHeader) {
        this.header = multipleRecipientsConversationHeader;
    }

    public void onDismiss() {
        this.header.arrowImage.setImageResource(R.drawable.show_contact_info_unchecked);
    }
}
