/*
 * Row view for a contact match in the dialer list, showing name, number, location line, an
 * optional pinyin tag and a highlighted match line. bind runs the base bind, which refreshes the
 * name, pinyin and number buffers. It then fills the views from those buffers and the cursor's
 * match columns, and finally fills the location line. onFinishInflate must have run first, because
 * every view field is looked up there.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

import miui.widget.QuickContactBadge;

public class DialerListContactNormalItem extends BaseContactItem {
    public QuickContactBadge photoBadge;

    private TextView mName;

    public View detailActionView;

    private TextView numberView;

    private TextView telocationView;

    private TextView pinyinView;

    private TextView phoneTagView;

    public DialerListContactNormalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        photoBadge = (QuickContactBadge) findViewById(R.id.photo);
        detailActionView = findViewById(R.id.contact_detail_action);
        mName = (TextView) findViewById(R.id.name);
        pinyinView = (TextView) findViewById(R.id.highlighted_name_pinyin);
        numberView = (TextView) findViewById(R.id.number);
        telocationView = (TextView) findViewById(R.id.telocation);
        phoneTagView = (TextView) findViewById(R.id.phone_tag);
    }

    @Override
    public void bind(Cursor cursor, String highlightWord, boolean t9IndexingEnabled) {
        super.bind(cursor, highlightWord, t9IndexingEnabled);

        updateContactInfo(cursor, highlightWord);

        bindNumberView(cursor, telocationView);
    }

    private void updateContactInfo(Cursor cursor, String highlightWord) {
        final long contactId = cursor.getLong(1);
        boolean isVoiceMail = ContactsUtils.isVoicemailId(contactId);
        // The pinyin tag is only shown for voicemail rows that carry pinyin text; ordinary
        // contacts never show it.
        boolean hasPinyin = isVoiceMail && namePinyin.length() > 0;
        // Rows with a positive contact id, and voicemail rows, show the name. Other rows show only
        // the number and hide the name, tag and match line.
        if (contactId > 0 || isVoiceMail) {
            mName.setText(name);
            mName.setVisibility(View.VISIBLE);
            numberView.setText(number);
            if (hasPinyin) {
                String divider = getResources().getString(R.string.phone_info_divider);
                // insert changes the shared namePinyin buffer itself; this works across rows only
                // because the base bind refills that buffer from the cursor on every bind.
                phoneTagView.setText(namePinyin.insert(0, divider));
                phoneTagView.setVisibility(View.VISIBLE);
            } else {
                phoneTagView.setVisibility(View.GONE);
            }

            // Column 11 tells how the query matched. Types 1 and 2 draw a highlighted line in the
            // pinyin view, type 0 highlights the typed digits inside the number, and any other
            // value leaves the plain number.
            long matchType = cursor.getLong(11);
            if (matchType == 1) {
                // Match type 1 highlights the formatted text from column 15 using the matched text
                // from column 12. Both are copied through the shared char buffer into their own
                // StringBuffers.
                cursor.copyStringToBuffer(15, copyBuffer);
                formattedNumberBuffer.setLength(0);
                formattedNumberBuffer.append(copyBuffer.data, 0, copyBuffer.sizeCopied);
                cursor.copyStringToBuffer(12, copyBuffer);
                matchedNumberBuffer.setLength(0);
                matchedNumberBuffer.append(copyBuffer.data, 0, copyBuffer.sizeCopied);
                SpannableStringBuilder matchedPinyin = highLightByName(highlightText,
                        formattedNumberBuffer,
                        matchedNumberBuffer, false, -1);
                if (matchedPinyin != null) {
                    pinyinView.setVisibility(View.VISIBLE);
                    pinyinView.setText(matchedPinyin);
                }
            } else if (matchType == 2) {
                cursor.copyStringToBuffer(12, copyBuffer);
                matchedNumberBuffer.setLength(0);
                matchedNumberBuffer.append(copyBuffer.data, 0, copyBuffer.sizeCopied);
                // Match type 2 highlights within the name itself, using column 12 as the matched
                // text.
                SpannableStringBuilder matchedPinyin = highLightByName(highlightText, name,
                        matchedNumberBuffer, false, -1);
                if (matchedPinyin != null) {
                    pinyinView.setVisibility(View.VISIBLE);
                    pinyinView.setText(matchedPinyin);
                }
            } else if (matchType == 0) {
                // For a number match the pinyin line is hidden and the typed word is highlighted
                // in the number. The result replaces the plain number set above only when
                // highlighting returns one.
                pinyinView.setVisibility(View.GONE);
                SpannableStringBuilder highlightNumber = highLightByNumber(highlightText, number, highlightWord);
                if (highlightNumber != null) {
                    numberView.setText(highlightNumber);
                }
            }
        } else {
            pinyinView.setVisibility(View.GONE);
            mName.setVisibility(View.GONE);
            numberView.setText(number);
            phoneTagView.setVisibility(View.GONE);
        }
    }
}
