/*
 * Base row for contact results in the dialer list. Each bind first runs the parent bind, then
 * copies the row's name, name pinyin and number columns into reusable buffers that subclasses read
 * while filling their views. It also supplies the shared number-line logic, which hides that line
 * for voicemail ids and otherwise shows the location text for the number. Subclasses must call
 * bind before reading the buffers, because until it runs they still hold the previous row.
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

public abstract class BaseContactItem extends DialerListItem {
    public BaseContactItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Column 2 is the name, 22 the name pinyin and 3 the number. Each buffer is cleared with
     * setLength(0) before appending, because the same instances serve every row and would
     * otherwise keep text from the row bound before.
     */
    private void loadCursorFields(Cursor c, String highlightWord, boolean animate) {
        c.copyStringToBuffer(2, copyBuffer);
        name.setLength(0);
        name.append(copyBuffer.data, 0, copyBuffer.sizeCopied);
        c.copyStringToBuffer(22, copyBuffer);
        namePinyin.setLength(0);
        namePinyin.append(copyBuffer.data, 0, copyBuffer.sizeCopied);
        c.copyStringToBuffer(3, copyBuffer);
        number.setLength(0);
        number.append(copyBuffer.data, 0, copyBuffer.sizeCopied);
    }

    @Override
    public void bind(Cursor c, String highlightWord, boolean animate) {
        super.bind(c, highlightWord, animate);
        // Runs after the parent bind, so the buffers hold this row by the time a subclass's own
        // bind code uses them.
        loadCursorFields(c, highlightWord, animate);
    }

    protected void bindNumberView(Cursor c, TextView numberView) {
        final long contactId = c.getLong(1);
        if (ContactsUtils.isVoicemailId(contactId)) {
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(getLocationWithRecentLabel(number, c));
        }
    }

    protected final CharArrayBuffer copyBuffer = new CharArrayBuffer(64);

    protected final StringBuffer name = new StringBuffer(64);

    protected final StringBuffer number = new StringBuffer(64);

    protected final StringBuffer namePinyin = new StringBuffer(64);

    protected final StringBuffer formattedNumberBuffer = new StringBuffer(64);

    protected final StringBuffer matchedNumberBuffer = new StringBuffer(64);

    protected final SpannableStringBuilder highlightText = new SpannableStringBuilder();
}
