/*
 * Lists Contact rows for a multiple-recipients header. Contacts accumulate through addContacts,
 * and getView binds each one to a RecipientInfoView, reusing a recycled view only when it has that
 * type.
 */
package com.android.mms.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.mms.data.Contact;
import com.android.mms.data.ContactList;

class RecipientsAdapter extends BaseAdapter {
    private Context mContext;
    private ContactList contacts;

    final MultipleRecipientsConversationHeader header;

    public RecipientsAdapter(MultipleRecipientsConversationHeader h, Context context) {
        super();
        header = h;
        mContext = context;
        contacts = new ContactList();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as id, so ids follow the order of the list rather than the contact.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecipientInfoView l;
        if (convertView != null && convertView instanceof RecipientInfoView) {
            l = (RecipientInfoView)convertView;
        } else {
            l = new RecipientInfoView(header, mContext);
        }
        l.bind(getItem(position));
        return l;
    }

    void addContacts(ContactList cl) {
        // Null is ignored; new contacts are appended after those already held, and nothing here
        // ever removes them.
        if (cl != null) {
            contacts.addAll(cl);
        }
    }
}
