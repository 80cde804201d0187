/*
 * Compact row view for a contact match in the dialer list: the name line may carry a styled pinyin
 * tag and match highlighting, and the number line may carry digit highlighting. bind refreshes the
 * base buffers, reads the T9 indexing setting, fills the name and number according to the cursor's
 * match type, and finishes with the location line. For match type 1, computeMatchResult and
 * countMatchingChars first work out, token by token, which characters of the matched text line up
 * with the name's pinyin. The setting decides whether pinyin is turned into indexing keys for that
 * walk.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

import java.util.ArrayList;

import miui.util.TypedEntry;

public class DialerListContactSimpleItem extends BaseContactItem {
    private TextView mName;

    public View detailActionView;

    private TextView numberView;

    private TextView telocationView;

    private boolean t9IndexingEnabled;

    private String divider;

    private SpannableStringBuilder highlightBuilder;

    public DialerListContactSimpleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The divider string and the span builder are created once per view and reused for every
        // bind.
        divider = getResources().getString(R.string.phone_info_divider);
        highlightBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        detailActionView = findViewById(R.id.contact_detail_action);
        mName = (TextView) findViewById(R.id.name);
        numberView = (TextView) findViewById(R.id.number);
        telocationView = (TextView) findViewById(R.id.telocation);
    }

    @Override
    public void bind(Cursor cursor, String highlightWord, boolean animate) {
        super.bind(cursor, highlightWord, animate);
        // Read on every bind, so a change to the setting takes effect the next time a row is
        // bound. The value 1 turns on conversion of pinyin to indexing keys in computeMatchResult.
        t9IndexingEnabled = Settings.System.getInt(getContext().getContentResolver(),
                "t9_indexing_key", normerio.miui.provider.ExtraSettings.System.T9_INDEXING_KEY_DEFAULT) == 1;

        updateContactInfo(cursor, highlightWord);

        bindNumberView(cursor, telocationView);
    }

    private void updateContactInfo(Cursor cursor, String highlightWord) {
        final long matchType = cursor.getLong(11);
        final long contactId = cursor.getLong(1);
        boolean isVoiceMail = ContactsUtils.isVoicemailId(contactId);
        boolean hasPinyin = isVoiceMail && namePinyin.length() > 0;
        // Contacts with a positive id, and voicemail rows, show the name line; any other row hides
        // it and shows only the number.
        if (contactId > 0 || isVoiceMail) {
            mName.setVisibility(View.VISIBLE);
            int startPos = -1;
            if (hasPinyin) {
                // startPos marks where the pinyin tag begins inside name, so the tag span covers
                // only the appended divider and pinyin; the same value is passed to
                // highLightByName. It stays -1 when no tag is added. Example: a 9-character name
                // gives startPos 9.
                startPos = name.length();
                // This changes the shared name buffer, which the base bind refills on the next
                // bind. Until then, the match code below sees the name with the tag attached.
                name.append(divider).append(namePinyin);
                highlightBuilder.clear();
                highlightBuilder.append(name);
                highlightBuilder.setSpan(getPhoneTagTextAppearanceSpan(), startPos,
                        highlightBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mName.setText(highlightBuilder);
            } else {
                mName.setText(name);
            }

            numberView.setText(number);
            // Column 11 is the match type. Type 1 runs computeMatchResult and highlights the name
            // with its result only when that result is non-empty. Type 2 highlights the name with
            // column 12 directly, type 0 highlights the typed word inside the number, and any
            // other value keeps the plain text.
            if (matchType == 1) {
                cursor.copyStringToBuffer(15, copyBuffer);
                formattedNumberBuffer.setLength(0);
                formattedNumberBuffer.append(copyBuffer.data, 0, copyBuffer.sizeCopied);
                cursor.copyStringToBuffer(12, copyBuffer);
                matchedNumberBuffer.setLength(0);
                matchedNumberBuffer.append(copyBuffer.data, 0, copyBuffer.sizeCopied);
                computeMatchResult(name, formattedNumberBuffer, matchedNumberBuffer);
                if (matchResult.length() > 0) {
                    SpannableStringBuilder highlightName = highLightByName(highlightText, name,
                            matchResult, true, startPos);
                    if (highlightName != null) {
                        mName.setText(highlightName);
                    }
                }
            } else if (matchType == 2) {
                cursor.copyStringToBuffer(12, copyBuffer);
                matchedNumberBuffer.setLength(0);
                matchedNumberBuffer.append(copyBuffer.data, 0, copyBuffer.sizeCopied);
                SpannableStringBuilder highlightName = highLightByName(highlightText, name,
                        matchedNumberBuffer, true, startPos);
                if (highlightName != null) {
                    mName.setText(highlightName);
                }
            } else if (matchType == 0) {
                SpannableStringBuilder highlightNumber = highLightByNumber(highlightText, number,
                        highlightWord);
                if (highlightNumber != null) {
                    numberView.setText(highlightNumber);
                }
            }
        } else {
            mName.setVisibility(View.GONE);
            numberView.setText(number);
        }
    }

    /**
     * Walks the name's tokens against the formatted number and collects, per token,
     * the matched number's character; leaves the result empty when a token does not match.
     */
    private void computeMatchResult(CharSequence name,
                                    CharSequence formattedNumber,
                                    CharSequence matchedNumber) {
        // Each character of the name is tokenized on its own, and the tokens of all characters are
        // gathered in name order.
        pinyinTokens.clear();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            pinyinTokens.addAll(miui.util.PinyinConverter.getInstance().tokenize(
                    Character.toString(c), false, true));
        }
        int minCount;
        int resultIndex;
        int i = 0;
        // i walks formattedNumber, and matchedNumber is read at the same index, so matchedNumber
        // must be at least as long as the part of formattedNumber that gets consumed.
        minCount = formattedNumber.length();
        matchResult.setLength(0);
        for (TypedEntry token : pinyinTokens) {
            if (i < minCount) {
                // A type-2 token matches when one of its polyphones (tried in order), or else its
                // target, equals the text at i. The first nonzero match wins and i moves past it.
                // Example: target "wang" against "wangli" at 0 gives 4, appends matchedNumber[0],
                // and sets i to 4.
                if (token.type == 2) {
                    int matchedCount = 0;
                    if (token.polyphones != null) {
                        for (int j = 0; j < token.polyphones.length; j++) {
                            String tag = token.polyphones[j];
                            if (t9IndexingEnabled) {
                                tag = miui.util.PinyinConverter.toIndexingKey(tag, mStringBuilder)
                                        .toString();
                            }
                            matchedCount = countMatchingChars(tag,
                                    formattedNumber, i);
                            if (matchedCount > 0) {
                                break;
                            }
                        }
                    } else {
                        String polyphoneName = token.target;
                        if (t9IndexingEnabled) {
                            polyphoneName = miui.util.PinyinConverter.toIndexingKey(polyphoneName,
                                    mStringBuilder).toString();
                        }
                        matchedCount = countMatchingChars(polyphoneName,
                                formattedNumber, i);
                    }
                    if (matchedCount == 0) {
                        matchResult.setLength(0);
                        return;
                    }
                    matchResult.append(matchedNumber.charAt(i));
                    resultIndex = i + matchedCount;
                } else if (token.type == 1) {
                    char latin = token.source.charAt(0);
                    char digit = formattedNumber.charAt(i);
                    if (digit != ' '
                            && !charsEqualIgnoreCase(digit, latin)) {
                        matchResult.setLength(0);
                        return;
                    }
                    matchResult.append(matchedNumber.charAt(i));
                    resultIndex = i + 1;
                } else {
                    // Any other token type appends '0' without consuming input, so it never fails
                    // the match.
                    matchResult.append('0');
                    resultIndex = i;
                }

                i = resultIndex;
            } else {
                matchResult.setLength(0);
                return;
            }
        }
    }

    /**
     * Returns the length of {@code pinyin} if it fully matches {@code number} starting at
     * {@code index}, otherwise 0.
     */
    private int countMatchingChars(CharSequence pinyin, CharSequence number,
                                   int index) {
        int indexableLength = pinyin.length();
        // An index at or past the end gives 0 right away. An empty pinyin also gives 0, which
        // computeMatchResult treats as no match.
        if (index < number.length()) {
            int resultIndex = index;
            int totalIndex = 0;
            int matchedCount = 0;
            while (totalIndex < indexableLength) {
                if (resultIndex == number.length()) {
                    return 0;
                }
                if (charsEqualIgnoreCase(pinyin.charAt(totalIndex),
                        number.charAt(resultIndex))) {
                    resultIndex++;
                    totalIndex++;
                    matchedCount++;
                } else {
                    return 0;
                }
            }
            return matchedCount;
        }
        return 0;
    }

    private boolean charsEqualIgnoreCase(char a, char b) {
        return Character.toLowerCase(a) == Character.toLowerCase(b);
    }

    private final ArrayList<TypedEntry> pinyinTokens = new ArrayList<TypedEntry>();

    /**
     * Rebuilt by each computeMatchResult call and read right after it in updateContactInfo.
     */
    protected final StringBuffer matchResult = new StringBuffer();

    private final StringBuilder mStringBuilder = new StringBuilder();
}
