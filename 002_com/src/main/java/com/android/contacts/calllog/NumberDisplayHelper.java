/*
 * Maps raw call-log names and numbers to display text and answers whether a number can be shown or
 * dialed. The strings "-1", "-2" and "-3" act as special codes. As numbers they are not
 * displayable, and as names they resolve to the unknown, private and payphone labels.
 */
package com.android.contacts.calllog;

import android.content.res.Resources;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.miui.selterix.R;

public class NumberDisplayHelper {
    private final Resources mResources;

    public NumberDisplayHelper(Resources resources) {
        this.mResources = resources;
    }

    public boolean isDisplayable(CharSequence number) {
        // False for a null or empty number and for each of the three codes; true for anything
        // else.
        return (TextUtils.isEmpty(number) || number.equals("-1")) ? false : !number.equals("-2") && !number.equals("-3");
    }

    public boolean isCallable(CharSequence number) {
        // isDisplayable goes first, so short-circuiting keeps a null number from reaching
        // toString() in the later checks.
        return isDisplayable(number) && !isVoicemailNumber(number) && !isSipUri(number);
    }

    public CharSequence resolveDisplayName(CharSequence name, CharSequence number) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.equals("-1")) {
            return this.mResources.getString(R.string.unknown);
        }
        if (name.equals("-2")) {
            return this.mResources.getString(R.string.private_num);
        }
        if (name.equals("-3")) {
            return this.mResources.getString(R.string.payphone);
        }
        // A voicemail name resolves to the voicemail label. Otherwise a non-empty number wins over
        // the name, so name "x" with number "123" returns "123".
        return isVoicemailNumber(name) ? this.mResources.getString(R.string.voicemail) : !TextUtils.isEmpty(number) ? number : name;
    }

    public boolean isVoicemailNumber(CharSequence number) {
        return PhoneNumberUtils.isVoiceMailNumber(number.toString());
    }

    public boolean isSipUri(CharSequence number) {
        return PhoneNumberUtils.isUriNumber(number.toString());
    }
}
