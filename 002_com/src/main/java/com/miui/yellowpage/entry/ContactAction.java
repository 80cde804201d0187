/*
 * Turns parallel lists of phone numbers and type labels into one action per number, each bundling
 * an SMS intent, a call intent and a display tag that callers read through plain getters.
 */
package com.miui.yellowpage.entry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAction {
    private String mTag;
    private Intent callIntent;
    private String number;
    private Intent smsIntent;

    public ContactAction(String tag, Intent callIntent, Intent smsIntent, String number) {
        this.callIntent = callIntent;
        this.smsIntent = smsIntent;
        this.number = number;
        this.mTag = tag;
    }

    public Intent getCallIntent() {
        return callIntent;
    }

    public Intent getSmsIntent() {
        return smsIntent;
    }

    public String getNumber() {
        return number;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Pairs phone and types by index, so both lists must be non-null and the same length;
     * otherwise the result is an empty list, never null.
     */
    public static ArrayList<ContactAction> createActions(Context context, List<String> phone,
            List<String> types) {
        ArrayList<ContactAction> actions = new ArrayList<>();
        if (phone != null && types != null && phone.size() == types.size()) {
            for (int i = 0; i < phone.size(); i++) {
                String number = phone.get(i);
                String type = types.get(i);
                Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", number, null));
                // The call intent is passed through ContactsUtils.setIntentPackage, while the SMS
                // intent is used as built.
                Intent callIntent = ContactsUtils.setIntentPackage(context, new Intent("android.intent.action.CALL", Uri.fromParts("tel", number, null)));
                String location = miui.telephony.PhoneNumberFormatter.getLocation(context, number);
                StringBuilder typeName = new StringBuilder();
                typeName.append(type);
                // The tag joins type and location: type Mobile with location Beijing gives Mobile,
                // divider, Beijing; an empty type gives just the location with no leading divider;
                // an empty location leaves the type alone.
                if (!TextUtils.isEmpty(location)) {
                    if (typeName.length() > 0) {
                        typeName.append(context.getString(R.string.phone_info_divider));
                    }
                    typeName.append(location);
                }
                actions.add(new ContactAction(typeName.toString(), callIntent, smsIntent, number));
            }
        }
        return actions;
    }
}
