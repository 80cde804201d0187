/*
 * Resolves a call-log number to contact details by querying the phone-lookup filter URI. It tries
 * a direct number lookup and a SIP-flagged filter lookup, in an order that depends on whether the
 * number is URI-style. Each query yields a filled CallLogEntry for a match, the shared
 * CallLogEntry.EMPTY sentinel when there is no row, or null when no cursor came back. Sentinel
 * checks use identity. lookupByNumber skips EMPTY when setting formattedNumber, and lookup never
 * returns EMPTY but swaps in a new entry holding only the number and its formatted form.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.android.contacts.util.UriUtils;

public class ContactLookup {
    private final Context mContext;

    private final String defaultCountryIso;

    public ContactLookup(Context context, String countryIso) {
        mContext = context;
        defaultCountryIso = countryIso;
    }

    public CallLogEntry lookup(String number, String formattedNumber) {
        CallLogEntry entry = null;
        // For a URI-style number the filter lookup comes first. Only if it finds nothing is the
        // user part tried as a plain number, and only when that part looks like a global phone
        // number; otherwise the filter result stands.
        if (PhoneNumberUtils.isUriNumber(number)) {
            if (null == (entry = lookupByFilter(number))
                    || CallLogEntry.EMPTY == entry) {
                String normalizeNumber = PhoneNumberUtils.getUsernameFromUriNumber(number);
                if (PhoneNumberUtils.isGlobalPhoneNumber(normalizeNumber)) {
                    entry = lookupByNumber(normalizeNumber, formattedNumber);
                }
            }
        } else {
            // Plain numbers try the direct lookup first and fall back to the filter lookup when it
            // yields null or EMPTY.
            entry = lookupByNumber(number, formattedNumber);
            if (null == entry || CallLogEntry.EMPTY == entry) {
                entry = lookupByFilter(number);
            }
        }

        // null means the last query returned no cursor, so the caller gets null rather than a
        // number-only entry.
        if (null == entry) {
            return null;
        } else if (CallLogEntry.EMPTY == entry) {
            entry = new CallLogEntry();
            entry.number = number;
            entry.formattedNumber = formatNumber(number, null, formattedNumber);
        }

        return entry;
    }

    private CallLogEntry queryCallerInfo(Uri uri) {
        Cursor call = mContext.getContentResolver().query(uri, PhoneQuery.PROJECTION, null, null,
                null);
        if (call != null) {
            try {
                // Only the first matching row is used. Columns 0 and 7 form the lookup URI, and
                // formattedNumber is left null for the caller to set.
                if (call.moveToFirst()) {
                    final CallLogEntry resultEntry = new CallLogEntry();
                    final long contactId = call.getLong(0);
                    final String lookupKey = call.getString(7);
                    resultEntry.lookupUri = miui.provider.ContactsUris.getLookupUri(contactId, lookupKey);
                    resultEntry.name = call.getString(1);
                    resultEntry.type = call.getInt(2);
                    resultEntry.label = call.getString(3);
                    resultEntry.number = call.getString(4);
                    resultEntry.normalizedNumber = call.getString(5);
                    resultEntry.photoId = call.getLong(6);
                    resultEntry.photoUri = UriUtils.parseUriOrNull(call.getString(8));
                    resultEntry.formattedNumber = null;
                    return resultEntry;
                } else {
                    // Returning the shared sentinel lets callers tell "no match" apart from "no
                    // cursor", which is null.
                    return CallLogEntry.EMPTY;
                }
            } finally {
                call.close();
            }
        }
        return null;
    }

    private CallLogEntry lookupByFilter(String number) {
        Uri.Builder lookupUri = miui.provider.PhoneLookup.CONTENT_FILTER_URI.buildUpon();
        lookupUri.appendPath(Uri.encode(number));
        // The sip=1 parameter is added only on this path, not in lookupByNumber.
        lookupUri.appendQueryParameter("sip", "1");
        return queryCallerInfo(lookupUri.build());
    }

    private CallLogEntry lookupByNumber(String number, String formatNumber) {
        String lookupNumber;
        if (TextUtils.isEmpty(formatNumber)) {
            lookupNumber = number;
        } else {
            // The second argument goes to formatNumberToE164 as its country code. If E.164
            // formatting gives an empty result, the raw number is looked up instead.
            lookupNumber = PhoneNumberUtils.formatNumberToE164(number, formatNumber);
            if (TextUtils.isEmpty(lookupNumber)) {
                lookupNumber = number;
            }
        }

        // The number is URI-encoded as a path segment so characters such as '#' survive in the
        // filter URI.
        Uri lookupUri = Uri.withAppendedPath(miui.provider.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(lookupNumber));
        CallLogEntry entry = queryCallerInfo(lookupUri);
        if (entry != null && CallLogEntry.EMPTY != entry) {
            entry.formattedNumber = formatNumber(number, null, formatNumber);
        }
        return entry;
    }

    private String formatNumber(String number, String iso, String simIso) {
        String simCountryIso = "";
        // Empty numbers give "", and URI-style numbers come back unchanged. Other numbers are
        // formatted with the given region code, or with the default when that code is empty.
        if (!TextUtils.isEmpty(number)) {
            if (PhoneNumberUtils.isUriNumber(number)) {
                simCountryIso = number;
            } else {
                if (!TextUtils.isEmpty(simIso)) {
                    simCountryIso = simIso;
                } else {
                    simCountryIso = defaultCountryIso;
                }
                simCountryIso = miui.telephony.PhoneNumberUtils2.formatNumber(number, iso, simCountryIso);
            }
        }
        return simCountryIso;
    }
}
