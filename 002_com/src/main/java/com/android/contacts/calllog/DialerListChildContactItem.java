/*
 * Child row under a contact that shows one number and its location. It reads the cursor itself
 * rather than using BaseCallLogItem. bind copies column 3 into a reused buffer, shows the number,
 * optionally highlights it and sets the location text from getLocationWithRecentLabel. It then
 * shows or hides a photo placeholder based on the sync setting. The parent bind runs first on
 * every row.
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
import com.miui.selterix.R;

public class DialerListChildContactItem extends DialerListItem {
    public View contactDetailAction;
    private final CharArrayBuffer numberBuffer = new CharArrayBuffer(64);
    private final SpannableStringBuilder highlightBuilder = new SpannableStringBuilder();
    private TextView locationView;
    private TextView numberView;
    private final StringBuffer numberString = new StringBuffer(64);
    private View photoHideView;

    public DialerListChildContactItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.numberView = (TextView) findViewById(R.id.number);
        this.locationView = (TextView) findViewById(R.id.telocation);
        this.photoHideView = findViewById(R.id.dialer_list_call_photo_hide);
        this.contactDetailAction = findViewById(R.id.contact_detail_action);
    }

    /**
     * Left empty so that this row is bound only through bind.
     */
    public void bindCallLog(Cursor cursor, boolean editMode) {
    }

    @Override
    public void bind(Cursor cursor, String highLightedNumber, boolean editMode) {
        super.bind(cursor, highLightedNumber, editMode);
        // The buffer and numberString are reused for every row, so numberString is emptied before
        // the new number is appended.
        cursor.copyStringToBuffer(3, this.numberBuffer);
        this.numberString.setLength(0);
        this.numberString.append(this.numberBuffer.data, 0, this.numberBuffer.sizeCopied);
        // Plain text is set first so the number still shows when highlighting is skipped or
        // returns null.
        this.numberView.setText(this.numberString);
        // Highlighting is attempted only when column 11 holds 0. A null result keeps the plain
        // text set above.
        if (cursor.getLong(11) == 0) {
            SpannableStringBuilder tmp = highLightByNumber(this.highlightBuilder, this.numberString, highLightedNumber);
            if (tmp != null) {
                this.numberView.setText(tmp);
            }
        }
        this.locationView.setText(getLocationWithRecentLabel(this.numberString, cursor));
        // The placeholder is visible only when isNotSyncEnabled returns true; otherwise it is
        // hidden.
        if (!ContactsUtils.isNotSyncEnabled(this.mContext)) {
            this.photoHideView.setVisibility(View.GONE);
        } else {
            this.photoHideView.setVisibility(View.VISIBLE);
        }
    }
}
