/*
 * Starts a call for the dialer list row whose position is stored as the clicked view's tag. It
 * reads the number from column 3, the contact id from column 1 and the photo id from column 4 of
 * the adapter's cursor.
 */
package com.android.contacts.calllog;

import android.os.Bundle;
import android.view.View;

class ContactClickListener implements View.OnClickListener {
    final DialerListAdapter owner;

    ContactClickListener(DialerListAdapter dialerListAdapter) {
        owner = dialerListAdapter;
    }

    @Override
    public void onClick(View view) {
        final int position = (Integer) view.getTag();
        // If the position is no longer in the cursor, the click does nothing.
        if (owner.getCursor().moveToPosition(position)) {
            String number = owner.getCursor().getString(3);
            long contactId = owner.getCursor().getLong(1);
            // Defaults to 1; only rows the adapter treats as call items take their type from
            // column 23.
            int callType = 1;
            if (owner.isCallItem(owner.getCursor())) {
                callType = owner.getCursor().getInt(23);
            }
            Bundle bundle = new Bundle();
            bundle.putLong("photo_id", owner.getCursor().getLong(4));
            owner.callNumber(number, contactId, callType, bundle);
        }
    }
}
