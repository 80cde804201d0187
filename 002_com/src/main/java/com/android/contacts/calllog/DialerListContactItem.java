/*
 * Base for dialer contact rows: after the parent class binds a row, the name, phone tag and number
 * are copied from the cursor into reusable buffers that subclasses format. setLocation reads the
 * buffered number, so bind must run for a row before setLocation.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;

/**
 * The abstract contact entry item in dialer tab's search result and contact list.
 */
public abstract class DialerListContactItem extends DialerListItem {

    /**
     * Shared scratch array for every cursor copy; each copy overwrites it, so only the first
     * sizeCopied chars hold the latest column.
     */
    protected final CharArrayBuffer mCharArrayBuffer = new CharArrayBuffer(64);
    protected final StringBuffer mNameBuffer = new StringBuffer(64);
    protected final StringBuffer mNumberBuffer = new StringBuffer(64);
    protected final StringBuffer mPhoneTagBuffer = new StringBuffer(64);
    protected final StringBuffer mDisplayStringBuffer = new StringBuffer(64);
    protected final StringBuffer mMatchDetailBuffer = new StringBuffer(64);
    protected final SpannableStringBuilder mSpannableStringBuilder;

    public DialerListContactItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSpannableStringBuilder = new SpannableStringBuilder();
    }

    private void readFromCursor(Cursor c, String searchString, boolean showDivider) {
        c.copyStringToBuffer(2, mCharArrayBuffer);
        // Clearing before appending keeps the previous row's text out of the buffer when the view
        // is rebound.
        mNameBuffer.setLength(0);
        mNameBuffer.append(mCharArrayBuffer.data, 0, mCharArrayBuffer.sizeCopied);

        c.copyStringToBuffer(22, mCharArrayBuffer);
        mPhoneTagBuffer.setLength(0);
        mPhoneTagBuffer.append(mCharArrayBuffer.data, 0, mCharArrayBuffer.sizeCopied);

        c.copyStringToBuffer(3, mCharArrayBuffer);
        mNumberBuffer.setLength(0);
        mNumberBuffer.append(mCharArrayBuffer.data, 0, mCharArrayBuffer.sizeCopied);
    }

    @Override
    public void bind(Cursor cursor, String searchString, boolean showDivider) {
        super.bind(cursor, searchString, showDivider);
        readFromCursor(cursor, searchString, showDivider);
    }

    protected void setLocation(Cursor cursor, TextView locationView) {
        long contactId = cursor.getLong(1);

        // Yellow-page contacts hide the location view; other contacts show a location built from
        // the buffered number.
        if (ContactsUtils.isYellowPageIdInT9Lookup(contactId)) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(getLocationWithRecentLabel(mNumberBuffer, cursor));
        }
    }
}
