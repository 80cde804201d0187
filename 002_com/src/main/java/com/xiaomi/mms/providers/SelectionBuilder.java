package com.xiaomi.mms.providers;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The recipients of a message being written: its "addresses" value (one or more addresses,
 * separated by spaces, commas or semicolons), each normalized as the providers store them.
 */
public class SelectionBuilder {
    public static List<String> buildRecipientList(ContentValues values) {
        List<String> recipients = new ArrayList<String>();
        String addresses = values.getAsString("addresses");
        if (!TextUtils.isEmpty(addresses)) {
            for (String address : addresses.split("[ ;,]+")) {
                if (address.length() > 0) {
                    recipients.add(ProviderUtils.normalizeNumber(address));
                }
            }
        }
        return recipients;
    }

    /** The same recipients without repeats; null when the message names none. */
    public static HashSet<String> extractAddresses(ContentValues values) {
        List<String> recipients = buildRecipientList(values);
        return recipients.isEmpty() ? null : new HashSet<String>(recipients);
    }
}
