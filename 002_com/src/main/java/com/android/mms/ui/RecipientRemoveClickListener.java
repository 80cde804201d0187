/*
 * Removes one recipient when its view is clicked. It takes that view out of recipientRows and
 * drops the contact from recipients, phoneUrisByContact, the address texts and the pending
 * contacts. It also re-enables the contact among recent contacts, then refreshes the activity's
 * state and send buttons.
 */
package com.android.mms.ui;

import android.view.View;

import com.android.mms.data.Contact;

class RecipientRemoveClickListener implements View.OnClickListener {
   final NewMessageActivity activity;
   final Contact contact;
   final String address;

   RecipientRemoveClickListener(final NewMessageActivity activity, final Contact contact, final String address) {
      this.activity = activity;
      this.contact = contact;
      this.address = address;
   }

   @Override
   public void onClick(final View view) {
      this.activity.recipientRows.removeView(view);
      this.activity.recipients.remove(this.contact);
      this.activity.phoneUrisByContact.remove(this.contact);
      this.activity.notifyRecipientsChanged();
      this.activity.recipientTexts.remove(this.address);
      this.activity.setRecentContactEnabled(this.contact, true);
      this.activity.removePendingContact(this.contact);
      this.activity.refreshRecipientState();
      // The head reappears only when no recipients remain and the editor is empty.
      if (this.activity.recipients.isEmpty() && this.activity.recipientsEditor.getText().length() == 0) {
         this.activity.recipientsViewerHead.setVisibility(View.VISIBLE);
      }
      this.activity.updateSendButtons();
   }
}
