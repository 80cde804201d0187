package com.android.contacts.quickcontact;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

/**
 * One action of the quick contact window: a row of a tab's list. Its body is the shown value
 * (number, address...), its intent what a tap starts; no intent means it is not an action.
 */
public abstract class ContactEntry {
    protected final Context context;
    private final String mimeType;

    protected ContactEntry(Context context, String mimeType) {
        this.context = context;
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public abstract CharSequence getBody();

    /** The line under the body (e.g. the number type), or null. */
    public CharSequence getSubtitle() {
        return null;
    }

    public abstract Intent getIntent();

    /** The group label of a tab whose first entry this is; by default the body. */
    public CharSequence getKindLabel() {
        return getBody();
    }

    /** Same kind of action on the same value; numbers compare as phone numbers. */
    public boolean sameAs(ContactEntry other) {
        if (other.getClass() != getClass() || !TextUtils.equals(mimeType, other.mimeType)) {
            return false;
        }
        CharSequence body = getBody();
        CharSequence otherBody = other.getBody();
        if (body == null || otherBody == null) {
            return body == otherBody;
        }
        if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
            return PhoneNumberUtils.compare(body.toString(), otherBody.toString());
        }
        return TextUtils.equals(body, otherBody);
    }
}
