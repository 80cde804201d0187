/*
 * Abstract list-row base that builds highlighted text for search matches and holds shared row
 * helpers. Highlight spans come from three static rings of 20 TextAppearanceSpan objects (primary,
 * secondary and phone tag) shared by every instance. initialize seeds slot 0 of each ring from
 * theme styles, and each getter copies slot 0 into later slots on first use and advances a
 * wrapping index. The constructor empties the primary and secondary rings when the UI mode
 * changes, so later spans are rebuilt from the current theme. highLightByName styles runs flagged
 * in an index string, highLightByNumber finds a number inside text while tolerating separators,
 * and bind hands the background to an overridable hook.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.contacts.ContactsUtils;
import com.android.contacts.R;
import com.android.contacts.util.RecentCallChecker;

import miui.theme.ThemeChangeInfo;
import normerio.miui.telephony.PhoneNumberUtils;

public abstract class DialerListItem extends RelativeLayout {
    /**
     * Ring of secondary highlight spans. Slot 0 is the template, and the index names the slot the
     * next getter call returns.
     */
    private static TextAppearanceSpan[] sHighLightSecondaryTextAppearanceSpans;
    private static int sHighLightSecondaryTextAppearanceSpansIndex;
    private static TextAppearanceSpan[] sHighLightPrimaryTextAppearanceSpans;
    private static int sHighLightPrimaryTextAppearanceSpansIndex;
    private static TextAppearanceSpan[] sPhoneTagSpans;
    private static int sPhoneTagTextAppearanceSpansIndex;
    /**
     * UI mode of the last constructed item, which the constructor compares against to detect a
     * mode change.
     */
    private static int sPreUiMode;
    protected int mUiMode;

    static {
        sHighLightSecondaryTextAppearanceSpans = new TextAppearanceSpan[20];
        sHighLightSecondaryTextAppearanceSpansIndex = 0;
        sHighLightPrimaryTextAppearanceSpans = new TextAppearanceSpan[20];
        sHighLightPrimaryTextAppearanceSpansIndex = 0;
        sPreUiMode = 1;
        sPhoneTagSpans = new TextAppearanceSpan[20];
        sPhoneTagTextAppearanceSpansIndex = 0;
    }

    /**
     * Seeds slot 0 of a ring only while it is null. Each highlight template takes family, style
     * and size from the highlight style but text and link colors from the plain label style, so
     * only font attributes differ from the label. Resetting the index to 0 makes the next getter
     * return the template itself.
     */
    private static void initialize(Context context) {
        if (sHighLightSecondaryTextAppearanceSpans[0] == null) {
            TextAppearanceSpan secondarySpan = new TextAppearanceSpan(context,
                    R.style.call_log_secondary_label);
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(context,
                    R.style.call_log_secondary_label_highlight);
            sHighLightSecondaryTextAppearanceSpans[0] = new TextAppearanceSpan(
                    highlightSpan.getFamily(), highlightSpan.getTextStyle(),
                    highlightSpan.getTextSize(), secondarySpan.getTextColor(),
                    secondarySpan.getLinkTextColor());
            sHighLightSecondaryTextAppearanceSpansIndex = 0;
        }
        if (sHighLightPrimaryTextAppearanceSpans[0] == null) {
            TextAppearanceSpan primarySpan = new TextAppearanceSpan(context,
                    R.style.call_log_primary_label);
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(context,
                    R.style.call_log_primary_label_highlight);
            sHighLightPrimaryTextAppearanceSpans[0] = new TextAppearanceSpan(
                    highlightSpan.getFamily(), highlightSpan.getTextStyle(),
                    highlightSpan.getTextSize(), primarySpan.getTextColor(),
                    primarySpan.getLinkTextColor());
            sHighLightPrimaryTextAppearanceSpansIndex = 0;
        }
        if (sPhoneTagSpans[0] == null) {
            sPhoneTagSpans[0] = new TextAppearanceSpan(context, R.style.phone_tag);
            sPhoneTagTextAppearanceSpansIndex = 0;
        }
    }

    /**
     * Returns the span in the current slot, creating it from slot 0's attributes if that slot is
     * still null, then advances the index modulo 20. Twenty consecutive calls therefore yield
     * twenty distinct objects before the first one comes back; for example, index 19 returns slot
     * 19 and wraps to 0. Slot 0 must already be filled, which the constructor ensures.
     */
    protected static TextAppearanceSpan getPhoneTagTextAppearanceSpan() {
        if (sPhoneTagSpans[sPhoneTagTextAppearanceSpansIndex] == null) {
            sPhoneTagSpans[sPhoneTagTextAppearanceSpansIndex] = new TextAppearanceSpan(
                    sPhoneTagSpans[0].getFamily(), sPhoneTagSpans[0].getTextStyle(),
                    sPhoneTagSpans[0].getTextSize(), sPhoneTagSpans[0].getTextColor(),
                    sPhoneTagSpans[0].getLinkTextColor());
        }
        TextAppearanceSpan result = sPhoneTagSpans[sPhoneTagTextAppearanceSpansIndex];
        sPhoneTagTextAppearanceSpansIndex = (sPhoneTagTextAppearanceSpansIndex + 1) % sPhoneTagSpans.length;
        return result;
    }

    /**
     * Same ring scheme as the phone tag getter, applied to the secondary highlight ring.
     */
    private static TextAppearanceSpan getHighLightSecondaryTextAppearanceSpan() {
        if (sHighLightSecondaryTextAppearanceSpans[sHighLightSecondaryTextAppearanceSpansIndex] == null) {
            sHighLightSecondaryTextAppearanceSpans[sHighLightSecondaryTextAppearanceSpansIndex] = new TextAppearanceSpan(
                    sHighLightSecondaryTextAppearanceSpans[0].getFamily(), sHighLightSecondaryTextAppearanceSpans[0].getTextStyle(),
                    sHighLightSecondaryTextAppearanceSpans[0].getTextSize(),sHighLightSecondaryTextAppearanceSpans[0].getTextColor(),
                    sHighLightSecondaryTextAppearanceSpans[0].getLinkTextColor());
        }
        TextAppearanceSpan result = sHighLightSecondaryTextAppearanceSpans[sHighLightSecondaryTextAppearanceSpansIndex];
        sHighLightSecondaryTextAppearanceSpansIndex = (sHighLightSecondaryTextAppearanceSpansIndex + 1) % sHighLightSecondaryTextAppearanceSpans.length;
        return result;
    }

    /**
     * Same ring scheme, applied to the primary highlight ring.
     */
    private static TextAppearanceSpan getHighLightPrimaryTextAppearanceSpan() {
        if (sHighLightPrimaryTextAppearanceSpans[sHighLightPrimaryTextAppearanceSpansIndex] == null) {
            sHighLightPrimaryTextAppearanceSpans[sHighLightPrimaryTextAppearanceSpansIndex] = new TextAppearanceSpan(
                    sHighLightPrimaryTextAppearanceSpans[0].getFamily(), sHighLightPrimaryTextAppearanceSpans[0].getTextStyle(),
                    sHighLightPrimaryTextAppearanceSpans[0].getTextSize(),sHighLightPrimaryTextAppearanceSpans[0].getTextColor(),
                    sHighLightPrimaryTextAppearanceSpans[0].getLinkTextColor());
        }
        TextAppearanceSpan result = sHighLightPrimaryTextAppearanceSpans[sHighLightPrimaryTextAppearanceSpansIndex];
        sHighLightPrimaryTextAppearanceSpansIndex = (sHighLightPrimaryTextAppearanceSpansIndex + 1) % sHighLightPrimaryTextAppearanceSpans.length;
        return result;
    }

    public DialerListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUiMode = ThemeChangeInfo.getUiModeType();
        int i;
        // Nulling every slot of both highlight rings makes initialize rebuild slot 0 from the
        // current theme's styles, and the getters then recreate the other slots from that new
        // template.
        if (mUiMode != sPreUiMode) {
            sPreUiMode = mUiMode;
            for (i = 0; i < sHighLightSecondaryTextAppearanceSpans.length; i++) {
                sHighLightSecondaryTextAppearanceSpans[i] = null;
            }
            for (i = 0; i < sHighLightPrimaryTextAppearanceSpans.length; i++) {
                sHighLightPrimaryTextAppearanceSpans[i] = null;
            }
        }
        // Must run before any getter, since the getters copy from slot 0.
        initialize(context);
    }

    // indices marks each highlighted character of text with '1'
    protected SpannableStringBuilder highLightByName(SpannableStringBuilder ssb, CharSequence text, CharSequence indices, boolean primary, int phoneTagStart) {
        // text and indices must align one to one. A null argument or a length mismatch returns
        // null without touching ssb.
        if (text == null || indices == null || text.length() != indices.length()) {
            return null;
        }
        // ssb is reused. It is cleared and refilled with text on every call, so any earlier
        // content and spans are discarded.
        ssb.clear();
        ssb.append(text);
        // highlightAppear tracks an open run of '1' characters starting at highlightStart.
        // changeHighlightStart records whether any '1' was seen, and it decides the return value.
        boolean highlightAppear = false;
        boolean changeHighlightStart = false;
        int highlightStart = 0;
        for (int i = 0; i < indices.length(); i++) {
            if (indices.charAt(i) == '1') {
                if (!highlightAppear) {
                    highlightAppear = true;
                    changeHighlightStart = true;
                    highlightStart = i;
                } else {
                    changeHighlightStart = true;
                }
            } else if (highlightAppear) {
                // A non-'1' character closes the run [highlightStart, i). Without a tag position,
                // one span of the style chosen by primary covers the run. With a tag, a run ending
                // at or before phoneTagStart gets a primary span, and a tag span then covers
                // phoneTagStart to the end. A run starting at or after phoneTagStart gets a
                // secondary span with tag spans on both sides. A run straddling phoneTagStart gets
                // no span. Example: indices "0110" with phoneTagStart 0 give one span over [1,3).
                if (phoneTagStart <= 0) {
                    ssb.setSpan(primary == true ? getHighLightPrimaryTextAppearanceSpan() : getHighLightSecondaryTextAppearanceSpan(), highlightStart, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (i <= phoneTagStart) {
                    ssb.setSpan(getHighLightPrimaryTextAppearanceSpan(), highlightStart, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(getPhoneTagTextAppearanceSpan(), phoneTagStart, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (phoneTagStart <= highlightStart) {
                    ssb.setSpan(getPhoneTagTextAppearanceSpan(), phoneTagStart, highlightStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(getHighLightSecondaryTextAppearanceSpan(), highlightStart, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(getPhoneTagTextAppearanceSpan(), i, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                highlightAppear = false;
            }
        }
        // A run reaching the end of text is closed here, ending at indices.length(). When a tag
        // position is given, this trailing run is styled secondary whatever primary says, and a
        // tag span precedes it only if the run starts at or after phoneTagStart.
        if (highlightAppear) {
            if (phoneTagStart <= 0) {
                ssb.setSpan(primary == true ? getHighLightPrimaryTextAppearanceSpan() : getHighLightSecondaryTextAppearanceSpan(), highlightStart, indices.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                if (phoneTagStart <= highlightStart) {
                    ssb.setSpan(getPhoneTagTextAppearanceSpan(), phoneTagStart, highlightStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ssb.setSpan(getHighLightSecondaryTextAppearanceSpan(), highlightStart, indices.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Null when indices held no '1', even though ssb has already been rewritten with text.
        return changeHighlightStart ? ssb : null;
    }

    protected SpannableStringBuilder highLightByNumber(SpannableStringBuilder ssb, CharSequence text, CharSequence numberIndices) {
        // Empty text or an empty number returns null and leaves ssb untouched.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(numberIndices)) {
            return null;
        }
        String number = numberIndices.toString();
        // A leading '#' is dropped before matching. A lone "#" leaves an empty number, which
        // indexOf matches at 0; end stays 0, so the check below returns null.
        if (number.startsWith("#")) {
            number = number.substring(1);
        }
        // An exact substring match is tried first. The separator-tolerant scan runs only when it
        // fails.
        int start = indexOf(text, number, 0);
        int end = 0;
        if (start < 0) {
            // Match the number while skipping separator characters in the text
            char first = number.charAt(0);
            // A start beyond max cannot fit the number even with no separators, so the scan stops
            // there.
            int max = text.length() - number.length();
            int from = 0;
            while (from <= max) {
                int index = indexOf(text, first, from);
                if (index < 0) {
                    break;
                }
                int i = index + 1;
                int j = 1;
                // Walks text past the first matched character. Characters for which isNonSeparator
                // is false are skipped without consuming the number, and all others must equal the
                // next number character. Example: text "138-0013" and number "1380" have no exact
                // match; if '-' counts as a separator, the scan from 0 skips it and matches '0' at
                // 4, ending with i = 5. The span is then [0,5), hyphen included.
                while (i < text.length() && j < number.length()) {
                    if (PhoneNumberUtils.isNonSeparator(text.charAt(i))) {
                        if (number.charAt(j) != text.charAt(i)) {
                            break;
                        }
                        j++;
                    }
                    i++;
                }
                if (j == number.length()) {
                    start = index;
                    end = i;
                    break;
                }
                // On a mismatch, the scan retries from the next occurrence of the first character.
                from = index + 1;
            }
        } else {
            end = start + number.length();
        }
        if (start < 0 || end <= start) {
            return null;
        }
        ssb.clear();
        ssb.append(text);
        // One secondary highlight span covers the whole match, separators included.
        ssb.setSpan(getHighLightSecondaryTextAppearanceSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Works like String.indexOf for any CharSequence, with a negative fromIndex clamped to 0. An
     * empty target returns fromIndex, or sourceCount when fromIndex is past the end and nonzero.
     * Example: source "abcabd" with target "abd" fails at 0 on 'c', then matches at 3.
     */
    private static int indexOf(CharSequence source, CharSequence target, int fromIndex) {
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        int sourceCount = source.length();
        int targetCount = target.length();
        if (targetCount > 0) {
            if (fromIndex + targetCount > sourceCount) {
                return -1;
            }
            char first = target.charAt(0);
            while (true) {
                boolean found = false;
                while (fromIndex < sourceCount) {
                    if (source.charAt(fromIndex) == first) {
                        found = true;
                        break;
                    } else {
                        fromIndex++;
                    }
                }
                // Checking the remaining length before comparing keeps j inside source during the
                // inner loop.
                if (!found || fromIndex + targetCount > sourceCount) {
                    break;
                }
                int i = 1;
                int j = fromIndex + 1;
                while (i < targetCount && source.charAt(j) == target.charAt(i)) {
                    i++;
                    j++;
                }
                if (i == targetCount) {
                    return fromIndex;
                }
                fromIndex++;
            }
            return -1;
        } else if (fromIndex >= sourceCount && fromIndex != 0) {
            return sourceCount;
        } else {
            return fromIndex;
        }
    }

    /**
     * Linear search for one character from fromIndex, clamped to 0. Returns -1 when the character
     * is absent.
     */
    private static int indexOf(CharSequence source, int ch, int fromIndex) {
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        int max = source.length();
        for (int i = fromIndex; i < max; i++) {
            if (source.charAt(i) == ch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only forwards to setBackground. The remaining arguments are not read here.
     */
    public void bind(Cursor cursor, String currentRecentDateId, boolean isBranded) {
        setBackground(cursor, isBranded);
    }

    /**
     * Hook for subclasses to style the row from the cursor. It does nothing here.
     */
    public void setBackground(Cursor cursor, boolean isBranded) {
    }

    protected void setItemHeight() {
        // Height depends on whether list photos are shown. The new layout params replace any
        // previous ones entirely, with width set to MATCH_PARENT.
        int resId = ContactsUtils.isDisplayListPhoto(mContext) ? R.dimen.list_item_height_with_photo : R.dimen.list_item_height;
        int height = getResources().getDimensionPixelSize(resId);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(lp);
    }

    protected String getLocationWithRecentLabel(StringBuffer number, Cursor cursor) {
        // Joins the looked-up location and the recent-call label, with two spaces between them
        // only when both are present. Returns an empty string when neither applies.
        StringBuilder sb = new StringBuilder();
        String location = PhoneNumberUtils.PhoneNumber.getLocation(mContext, number);
        if (!TextUtils.isEmpty(location)) {
            sb.append(location);
        }
        if (RecentCallChecker.getInstance().isRecentNumber(cursor, 1, 18)) {
            if (sb.length() > 0) {
                sb.append("  ");
            }
            sb.append(getContext().getString(R.string.call_log_recent_location_label));
        }
        return sb.toString();
    }
}
