/*
 * Base view for one call-log row in the dialer list. bind reads a cursor row into reusable buffers
 * and fields, and subclasses then call the set* helpers to push that state into their child views.
 * The name and number shown depend on caller-ID presentation, on whether the contact id is below
 * zero, on the yellow-page check and on the cloud firewall type. Formatted time strings sit in a
 * static cache keyed by call date, shared by every item and emptied only by clearFormattedTimes.
 * bind must run before any set* helper, because the helpers read only the fields it fills.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;
import com.android.contacts.R;
import com.android.contacts.sim.SimDisplay;
import com.android.contacts.sim.SimDisplayProxy;

import java.nio.CharBuffer;

import miui.telephony.Presentation;
import miui.telephony.PresentationParser;
import normerio.miui.telephony.PhoneNumberUtils;
import normerio.miui.util.MiuiDateUtils;

public abstract class DialerListCallItem extends DialerListItem {
    protected int mType;
    protected long mDate;
    protected long mDuration;
    protected int mFowardedCall;
    /**
     * Per-item scratch buffer for setTime; it holds 64 chars, and CharBuffer.append past that
     * throws BufferOverflowException.
     */
    protected final CharBuffer mDurationBuffer = CharBuffer.allocate(64);

    protected long mContactId;
    protected final CharArrayBuffer mNameBuffer = new CharArrayBuffer(64);
    protected final StringBuffer mCloudAntispamTagBuffer = new StringBuffer(64);
    protected final CharArrayBuffer mCloudFirewallTag = new CharArrayBuffer(64);
    protected final CharArrayBuffer mNumberBuffer = new CharArrayBuffer(64);
    /**
     * Filled once with the unknown-location string; sizeCopied is set by hand so the whole string
     * counts as copied content.
     */
    protected final CharArrayBuffer mSPLocationBuffer;
    protected final StringBuilder mHighLightStringBuilder;
    protected final StringBuffer mNumberStringBuffer;
    protected final SpannableStringBuilder mSpannableStringBuilder;

    protected int mFirewallType;
    protected int mSimId;
    protected int mCloudFirewallType;
    protected int mNumberType;

    /**
     * Maps a call date to its formatted time text; being static, it is shared by all items and by
     * getFormattedTime.
     */
    private static LongSparseArray<String> sDateBuffer = new LongSparseArray<String>();
    /**
     * Static scratch buffer for getFormattedTime, separate from each item's mDurationBuffer.
     */
    private static CharBuffer sDurationBuffer = CharBuffer.allocate(64);
    private final ColorStateList mMissedNameColor;
    private final ColorStateList mNormalNameColor;

    public DialerListCallItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNumberStringBuffer = new StringBuffer(64);
        String sp_location = mContext.getString(R.string.unknown_phone_location);
        mSPLocationBuffer = new CharArrayBuffer(sp_location.toCharArray());
        mSPLocationBuffer.sizeCopied = sp_location.length();
        mHighLightStringBuilder = new StringBuilder();
        mSpannableStringBuilder = new SpannableStringBuilder();
        // The span is built only to resolve the text color defined by the style resource.
        mMissedNameColor = new TextAppearanceSpan(mContext, R.style.call_missed_number_text_appearance)
                .getTextColor();
        mNormalNameColor = new TextAppearanceSpan(mContext, R.style.call_log_number_text_appearance)
                .getTextColor();
    }

    /**
     * Column indices are fixed, so the cursor projection must keep this order; column 25 is read
     * only on multi-SIM devices, otherwise mSimId is -1.
     */
    private void readFromCursor(Cursor c, String keyword, boolean highlighted) {
        mContactId = c.getLong(1);
        c.copyStringToBuffer(2, mNameBuffer);
        c.copyStringToBuffer(3, mNumberBuffer);
        // Reset before appending so a recycled item does not keep the previous row's number; the
        // StringBuffer copy is what PresentationParser and getLocation read.
        mNumberStringBuffer.setLength(0);
        mNumberStringBuffer.append(mNumberBuffer.data, 0, mNumberBuffer.sizeCopied);
        mType = c.getInt(7);
        mDuration = c.getLong(9);
        mDate = c.getLong(8);
        mFowardedCall = c.getInt(14);
        mFirewallType = c.getInt(13);
        mSimId = ContactsUtils.isMultiSim() ? c.getInt(25) : -1;

        mCloudFirewallType = c.getInt(20);
        mNumberType = c.getInt(23);
        c.copyStringToBuffer(21, mCloudFirewallTag);
    }

    @Override
    public void bind(Cursor c, String keyword, boolean highlighted) {
        // Superclass binding runs first, then this row's fields are refreshed from the same cursor
        // position.
        super.bind(c, keyword, highlighted);
        readFromCursor(c, keyword, highlighted);
    }

    protected void setNameAndNumber(TextView name, TextView number, TextView cloudAntispamTag,
            String filter) {
        int presentation = PresentationParser.parse(mNumberStringBuffer);

        // Hidden by default; only the yellow-page-with-tag branch and the firewall type 2 or 3
        // branch show it again.
        cloudAntispamTag.setVisibility(View.GONE);

        // Withheld or unknown numbers show only the presentation label, with no number line.
        if (presentation != Presentation.PRESENTATION_ALLOWED) {
            name.setText(Presentation.getPresentationLabel(presentation));
            number.setVisibility(View.GONE);
        } else if (mContactId < 0) {
            boolean isYellowPage = ContactsUtils.isYellowPageInT9Lookup(mContactId, mNumberType);
            if (isYellowPage) {
                // sizeCopied above zero means the cursor held a non-empty firewall tag to show
                // after the prefix.
                if (mCloudFirewallTag.sizeCopied > 0) {
                    mCloudAntispamTagBuffer.setLength(0);
                    mCloudAntispamTagBuffer.append(mContext
                            .getString(R.string.cloud_firewall_mark_tag_prefix));
                    mCloudAntispamTagBuffer.append(mCloudFirewallTag.data, 0,
                            mCloudFirewallTag.sizeCopied);
                    cloudAntispamTag.setText(mCloudAntispamTagBuffer);
                    cloudAntispamTag.setVisibility(View.VISIBLE);
                } else {
                    cloudAntispamTag.setVisibility(View.GONE);
                }
                name.setText(mNameBuffer.data, 0, mNameBuffer.sizeCopied);
                number.setText(mNumberBuffer.data, 0, mNumberBuffer.sizeCopied);
                number.setVisibility(View.VISIBLE);
            } else if (mCloudFirewallType == 3
                    || mCloudFirewallType == 2) {
                mCloudAntispamTagBuffer.setLength(0);
                mCloudAntispamTagBuffer.append(mContext
                        .getString(R.string.cloud_firewall_mark_tag_prefix));
                mCloudAntispamTagBuffer.append(mCloudFirewallTag.data, 0,
                        mCloudFirewallTag.sizeCopied);

                name.setText(mNumberBuffer.data, 0, mNumberBuffer.sizeCopied);
                cloudAntispamTag.setText(mCloudAntispamTagBuffer);
                number.setVisibility(View.GONE);
                cloudAntispamTag.setVisibility(View.VISIBLE);
            } else {
                name.setText(mNumberBuffer.data, 0, mNumberBuffer.sizeCopied);
                number.setVisibility(View.GONE);
            }
            // With a search filter, the number line is shown again with matches highlighted, even
            // in branches above that hid it.
            if (!TextUtils.isEmpty(filter)) {
                mHighLightStringBuilder.setLength(0);
                mHighLightStringBuilder.append(mNumberBuffer.data, 0, mNumberBuffer.sizeCopied);
                number.setText(highLightByNumber(mSpannableStringBuilder,
                        mHighLightStringBuilder, filter));
                number.setVisibility(View.VISIBLE);
            }
        } else {
            // Saved contact: name and number both come straight from the cursor.
            name.setText(mNameBuffer.data, 0, mNameBuffer.sizeCopied);
            number.setText(mNumberBuffer.data, 0, mNumberBuffer.sizeCopied);
            number.setVisibility(View.VISIBLE);
        }

        // Missed calls get the missed-call color; every other type gets the normal color.
        if (mType == Calls.MISSED_TYPE) {
            name.setTextColor(mMissedNameColor);
        } else {
            name.setTextColor(mNormalNameColor);
        }
    }

    protected void setLocation(TextView location) {
        int presentation = PresentationParser.parse(mNumberStringBuffer);
        // Non-allowed presentations have no real number to locate, so the view is cleared and
        // hidden.
        if (presentation != Presentation.PRESENTATION_ALLOWED) {
            location.setText("");
            location.setVisibility(View.GONE);
        } else {
            String locationString = PhoneNumberUtils.PhoneNumber.getLocation(mContext, mNumberStringBuffer);

            if (TextUtils.isEmpty(locationString)) {
                location.setVisibility(View.GONE);
            } else {
                location.setText(locationString);
                location.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Without this call the cache keeps one entry per distinct date and keeps each string as first
     * formatted.
     */
    public static void clearFormattedTimes() {
        sDateBuffer.clear();
    }

    /**
     * Builds relative time text, plus duration detail when showDetail is set, and caches it by
     * date alone; a later call for the same date returns the cached text whatever its duration,
     * type or showDetail.
     */
    public static String getFormattedTime(Context context, long date, long duration, int type,
            boolean showDetail) {
        // Set the date and duration strings.
        String timeString = sDateBuffer.get(date);
        if (timeString == null) {
            // clear sets position to 0, so position after the appends is the length of the new
            // text used below.
            sDurationBuffer.clear();
            MiuiDateUtils.getRelativeTimeSpanString(context, date, false, sDurationBuffer);
            if (showDetail) {
                sDurationBuffer.append(" ");
                ContactsUtils.appendCallRecordTime(context, sDurationBuffer, duration, type);
            }
            timeString = new String(sDurationBuffer.array(), 0, sDurationBuffer.position());
            sDateBuffer.put(date, timeString);
        }
        return timeString;
    }

    /**
     * Same steps as getFormattedTime but with this item's buffer and fields; both share
     * sDateBuffer, so either may return text the other built.
     */
    protected void setTime(TextView time, boolean showDetail) {
        // Set the date and duration strings.

        String timeStirg = sDateBuffer.get(mDate);

        if (timeStirg == null) {
            mDurationBuffer.clear();
            MiuiDateUtils.getRelativeTimeSpanString(mContext, mDate, false,
                    mDurationBuffer);
            if (showDetail) {
                mDurationBuffer.append(" ");
                ContactsUtils.appendCallRecordTime(mContext, mDurationBuffer, mDuration, mType);
            }
            timeStirg = new String(mDurationBuffer.array(), 0, mDurationBuffer.position());
            sDateBuffer.put(mDate, timeStirg);
        }
        time.setText(timeStirg);
    }

    protected void setFirewallType(View firewall) {
        // A firewall type of 0 hides the indicator; any other value shows it.
        if (mFirewallType == 0) {
            firewall.setVisibility(View.GONE);
        } else {
            firewall.setVisibility(View.VISIBLE);
        }
    }

    protected void setIcon(ImageView type) {
        // The icon is chosen from the call type together with the forwarded flag.
        ContactsUtils.setCallTypeIcon(mType, mFowardedCall, type);
    }

    protected void setSimIcon(ImageView sim) {
        // mSimId is -1 when the device is not multi-SIM, as set in readFromCursor.
        SimDisplay simInfo = SimDisplayProxy.getInstance();
        simInfo.setSimIcon(getContext(), mSimId, mType, sim);
    }

}
