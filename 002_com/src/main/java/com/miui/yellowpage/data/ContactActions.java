/*
 * Builds, for each phone number, a call intent, an SMS intent and a display tag that joins the
 * number's label with its looked-up location. buildActions walks the number and tag lists in step
 * and wraps each result in a ContactActions holder that is read through getters.
 */
package com.miui.yellowpage.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.yellowpage.R;

import java.util.ArrayList;
import java.util.List;

import normerio.miui.security.IntentScope;
import normerio.miui.telephony.PhoneNumberUtils;

public class ContactActions {
    private Intent mCallIntent;
    private Intent mSmsIntent;
    private String mTag;
    private String mNumber;

    public ContactActions(String tag, Intent callIntent, Intent smsIntent, String number) {
        this.mCallIntent = callIntent;
        this.mSmsIntent = smsIntent;
        this.mNumber = number;
        this.mTag = tag;
    }

    public Intent getCallIntent() {
        return mCallIntent;
    }

    public Intent getSmsIntent() {
        return mSmsIntent;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getTag() {
        return mTag;
    }

    public static ArrayList<ContactActions> buildActions (Context context,
            List<String> numbers, List<String> tags) {
        ArrayList<ContactActions> actions = new ArrayList<ContactActions>();
        // Numbers and tags are paired by index, so missing or mismatched lists return an empty
        // list instead of raising an error.
        if (numbers == null || tags == null || numbers.size() != tags.size()) {
            return actions;
        }

        for (int i = 0; i < numbers.size(); i++ ) {
            String number = numbers.get(i);
            String tag = tags.get(i);
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
            // The SMS intent goes through IntentScope with this app's package name, while the call
            // intent below uses the phone package name.
            smsIntent = IntentScope.processIntentScope(context, smsIntent, context.getPackageName());

            Intent callIntent = new Intent(Intent.ACTION_CALL,
                    Uri.fromParts("tel", number, null));
            callIntent = IntentScope.processIntentScope(context, callIntent,
                    "com.android.phone");
            String location = PhoneNumberUtils.PhoneNumber.getLocation(context, number);

            // The tag is built as label, divider string, location: a label and a location give
            // label, divider, location; an empty label gives the location alone; an empty location
            // gives the label alone.
            StringBuilder builder = new StringBuilder();
            builder.append(tag);
            if (!TextUtils.isEmpty(location)) {
                if (builder.length() > 0) {
                    builder.append(context.getString(R.string.miui_item_text_divider));
                }
                builder.append(location);
            }
            actions.add(new ContactActions(builder.toString(), callIntent, smsIntent, number));
        }
        return actions;
    }

}
