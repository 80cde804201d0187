package com.android.contacts.calllog;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

/**
 * An action row for the typed digits in the dialer list (ids -7, -6, -9 in column 1): a new
 * contact, adding the number to a contact, or a message to it, as the dialer's click on the row
 * does.
 */
public class DialerListStrangerItem extends LinearLayout {
    public DialerListStrangerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Cursor cursor) {
        long id = cursor.getLong(1);
        int label = id == -7 ? R.string.context_menu_new_contact
                : id == -6 ? R.string.context_menu_add_contact : R.string.context_menu_send_sms;
        ((TextView) findViewById(R.id.name)).setText(label);
    }
}
