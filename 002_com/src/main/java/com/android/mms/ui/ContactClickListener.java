package com.android.mms.ui;

import android.view.View;

import com.android.mms.data.Contact;

class ContactClickListener implements View.OnClickListener {
    final RecentContactsLoader owner;
    final Contact contact;
    ContactClickListener(RecentContactsLoader owner, Contact contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // The contact is added before the summary is redrawn, so the redraw shows it.
        owner.activity.addRecipient(contact);
        owner.activity.updateRecipientSummary();
    }
}
