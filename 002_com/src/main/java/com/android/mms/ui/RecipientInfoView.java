/*
 * Row view inflated from a layout resource. bind fills a name field and a number field from a
 * Contact and hides the number when it repeats the name.
 */
package com.android.mms.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mms.data.Contact;
import com.miui.selterix.R;

/**
 * View used for viewing recipient contact info. Displays the contact's name
 * and, when it differs from the name, the number.
 */
class RecipientInfoView extends LinearLayout {

    final MultipleRecipientsConversationHeader header;

    private TextView nameView;

    private TextView numberView;

    public RecipientInfoView(MultipleRecipientsConversationHeader header, Context context) {
        super(context);
        this.header = header;
        inflate(context, R.layout.multi_recipients_title_info_item, this);
        nameView = (TextView) findViewById(R.id.contact_info_name);
        numberView = (TextView) findViewById(R.id.contact_info_number);
    }

    public void bind(final Contact contact) {
        nameView.setText(contact.getName());
        numberView.setText(contact.getNumber());

        // Exact string comparison: a name that differs from the number only in spacing or
        // formatting keeps both lines visible. getName must be non-null, or this call throws.
        if (contact.getName().equals(contact.getNumber())) {
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setVisibility(View.VISIBLE);
        }
    }
}
