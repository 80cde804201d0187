/*
 * Abstract call-log row that copies one cursor row into reused buffers and fields, then offers
 * bind helpers that subclasses call to fill their own views. bind runs the parent bind and then
 * loadFromCursor, and every helper reads only the fields loaded there, so helpers must be called
 * after super.bind on each row. bindViews chooses the name, number and extra text from the
 * number's presentation, the sign of callId and sourceType, and colors the name by call type. The
 * other helpers set the location, the date with optional call time, a flag-driven view, the call
 * type icon and the SIM icon.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;
import com.android.contacts.sim.SimDisplayProxy;
import com.miui.selterix.R;

import miui.telephony.PhoneNumberFormatter;
import miui.telephony.Presentation;
import miui.telephony.PresentationParser;
import miui.util.DateTimeFormatter;

import java.nio.Buffer;
import java.nio.CharBuffer;

public abstract class BaseCallLogItem extends DialerListItem {
    protected int contactId;
    /**
     * Holds the date text and, optionally, the call time; bindDate rewrites it on every bind and
     * shows it only up to its position.
     */
    protected final CharBuffer dateBuffer = CharBuffer.allocate(64);
    protected long date;
    protected long callId;
    protected long mDuration;
    protected final CharArrayBuffer nameBuffer = new CharArrayBuffer(64);
    protected final StringBuffer labelBuffer = new StringBuffer(64);
    protected final CharArrayBuffer extraBuffer = new CharArrayBuffer(64);
    protected final CharArrayBuffer numberBuffer = new CharArrayBuffer(64);
    protected final StringBuffer numberString = new StringBuffer(64);
    protected int mType;
    protected final CharArrayBuffer providerBuffer;
    protected final StringBuilder numberBuilder;
    protected final SpannableStringBuilder highlightBuilder;
    protected int simSlot;
    protected int sourceType;
    protected int subscriptionId;
    private final ColorStateList missedCallColor;
    private final ColorStateList primaryColor;
    protected int visibilityFlag;

    public BaseCallLogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both colors are resolved once per view from text appearance styles, so bindViews only
        // has to switch between them.
        this.missedCallColor = new TextAppearanceSpan(this.mContext, R.style.TextStyleMissedCall).getTextColor();
        this.primaryColor = new TextAppearanceSpan(this.mContext, R.style.V5_TextAppearance_List_Primary).getTextColor();
        String providerLabel = this.mContext.getString(R.string.service_provider);
        // sizeCopied is set by hand because the buffer is built from an array rather than filled
        // by a cursor copy.
        this.providerBuffer = new CharArrayBuffer(providerLabel.toCharArray());
        this.providerBuffer.sizeCopied = providerLabel.length();
        this.numberBuilder = new StringBuilder();
        this.highlightBuilder = new SpannableStringBuilder();
    }

    /**
     * Reads fixed column indices, so the cursor must follow the column order used here.
     * highLightedNumber and editMode are not read in this method.
     */
    private void loadFromCursor(Cursor cursor, String highLightedNumber, boolean editMode) {
        this.callId = cursor.getLong(1);
        cursor.copyStringToBuffer(2, this.nameBuffer);
        cursor.copyStringToBuffer(3, this.numberBuffer);
        // numberString mirrors numberBuffer as a CharSequence for the presentation and location
        // lookups; it is emptied first because the same object is reused for every row.
        this.numberString.setLength(0);
        this.numberString.append(this.numberBuffer.data, 0, this.numberBuffer.sizeCopied);
        this.mType = cursor.getInt(7);
        this.mDuration = cursor.getLong(9);
        this.date = cursor.getLong(8);
        this.simSlot = cursor.getInt(14);
        this.visibilityFlag = cursor.getInt(13);
        // contactId holds the result of CallLogQuery.querySimId, keyed by number and date, only on
        // multi-SIM devices. Otherwise it is -1, and bindContactPhoto passes that value on.
        if (ContactsUtils.isMultiSim()) {
            this.contactId = CallLogQuery.querySimId(getContext(), this.numberString.toString(), this.date);
        } else {
            this.contactId = -1;
        }
        this.sourceType = cursor.getInt(20);
        this.subscriptionId = cursor.getInt(23);
        cursor.copyStringToBuffer(21, this.extraBuffer);
    }

    @Override
    public void bind(Cursor cursor, String highLightedNumber, boolean editMode) {
        // The parent bind runs first, and loadFromCursor then fills the fields that the subclass
        // bind helpers read.
        super.bind(cursor, highLightedNumber, editMode);
        loadFromCursor(cursor, highLightedNumber, editMode);
    }

    protected void bindViews(TextView name, TextView number, TextView extra, String highLightedNumber) {
        // Cases in order. A number whose presentation is not allowed shows only its presentation
        // label. A negative callId shows a voicemail row as name and number, and any other row
        // shows the number as the name, with extra text for source types 2 and 3. Any other row
        // shows the stored name and number.
        int presentation = PresentationParser.parse(this.numberString);
        // extra is hidden by default, and only the negative-callId branches can show it again.
        extra.setVisibility(View.GONE);
        if (presentation != Presentation.PRESENTATION_ALLOWED) {
            name.setText(Presentation.getPresentationLabel(presentation));
            number.setVisibility(View.GONE);
        } else if (this.callId < 0) {
            if (ContactsUtils.isVoicemailCallLog(this.callId, this.subscriptionId)) {
                // A voicemail row with no extra text keeps the extra line hidden. With text, the
                // line reads as the divider string followed by that text.
                if (this.extraBuffer.sizeCopied > 0) {
                    this.labelBuffer.setLength(0);
                    this.labelBuffer.append(this.mContext.getString(R.string.phone_info_divider));
                    this.labelBuffer.append(this.extraBuffer.data, 0, this.extraBuffer.sizeCopied);
                    extra.setText(this.labelBuffer);
                    extra.setVisibility(View.VISIBLE);
                } else {
                    extra.setVisibility(View.GONE);
                }
                name.setText(this.nameBuffer.data, 0, this.nameBuffer.sizeCopied);
                number.setText(this.numberBuffer.data, 0, this.numberBuffer.sizeCopied);
                number.setVisibility(View.VISIBLE);
            } else if (this.sourceType == 3 || this.sourceType == 2) {
                this.labelBuffer.setLength(0);
                this.labelBuffer.append(this.mContext.getString(R.string.phone_info_divider));
                this.labelBuffer.append(this.extraBuffer.data, 0, this.extraBuffer.sizeCopied);
                name.setText(this.numberBuffer.data, 0, this.numberBuffer.sizeCopied);
                extra.setText(this.labelBuffer);
                number.setVisibility(View.GONE);
                extra.setVisibility(View.VISIBLE);
            } else {
                name.setText(this.numberBuffer.data, 0, this.numberBuffer.sizeCopied);
                number.setVisibility(View.GONE);
            }
            // Highlighting applies only to negative-callId rows, and it makes the number line
            // visible even where the branch above hid it.
            if (!TextUtils.isEmpty(highLightedNumber)) {
                this.numberBuilder.setLength(0);
                this.numberBuilder.append(this.numberBuffer.data, 0, this.numberBuffer.sizeCopied);
                number.setText(highLightByNumber(this.highlightBuilder, this.numberBuilder, highLightedNumber));
                number.setVisibility(View.VISIBLE);
            }
        } else {
            name.setText(this.nameBuffer.data, 0, this.nameBuffer.sizeCopied);
            number.setText(this.numberBuffer.data, 0, this.numberBuffer.sizeCopied);
            number.setVisibility(View.VISIBLE);
        }
        // Type 3 gets the missed-call color. Every other type gets the primary color, including
        // rows with a hidden presentation.
        if (this.mType == 3) {
            name.setTextColor(this.missedCallColor);
        } else {
            name.setTextColor(this.primaryColor);
        }
    }

    protected void bindLocation(TextView location) {
        // A number with a hidden presentation gets no location lookup. The text is cleared as well
        // as hidden so the view keeps no earlier row's location.
        if (PresentationParser.parse(this.numberString) != Presentation.PRESENTATION_ALLOWED) {
            location.setText("");
            location.setVisibility(View.GONE);
            return;
        }
        String location2 = PhoneNumberFormatter.getLocation(this.mContext, this.numberString);
        // An empty or null location hides the view but leaves its previous text in place.
        if (TextUtils.isEmpty(location2)) {
            location.setVisibility(View.GONE);
            return;
        }
        location.setText(location2);
        location.setVisibility(View.VISIBLE);
    }

    protected void bindDate(TextView dateText, boolean hasGap) {
        ((Buffer) this.dateBuffer).clear();
        DateTimeFormatter.appendRelativeDate(this.mContext, this.date, false, this.dateBuffer);
        // With hasGap, a space and then the call record time, built from mDuration and mType,
        // follow the date.
        if (hasGap) {
            this.dateBuffer.append(" ");
            ContactsUtils.appendCallRecordTime(this.mContext, this.dateBuffer, this.mDuration, this.mType);
        }
        // The buffer is never flipped, so position() equals the number of characters written since
        // clear().
        dateText.setText(this.dateBuffer.array(), 0, this.dateBuffer.position());
    }

    protected void applyVisibility(View tag) {
        // Only a flag of 0 hides the view; any other value, negatives included, shows it.
        if (this.visibilityFlag == 0) {
            tag.setVisibility(View.GONE);
        } else {
            tag.setVisibility(View.VISIBLE);
        }
    }

    protected void bindCallTypeIcon(ImageView typeIcon) {
        ContactsUtils.setCallTypeIcon(this.mType, this.simSlot, typeIcon);
    }

    protected void bindContactPhoto(ImageView imageView) {
        // contactId is -1 on single-SIM devices, as set in loadFromCursor.
        SimDisplayProxy.getInstance().setSimIcon(getContext(), this.contactId, this.mType, imageView);
    }
}
