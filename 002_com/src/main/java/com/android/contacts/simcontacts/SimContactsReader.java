/*
 * Turns one phone contact into the SIM entries needed to store it on the card in a given slot. It
 * reads the contact's display name, its phone numbers with separators stripped, and, on USIM cards
 * only, its emails joined by commas. The numbers are split into entries according to the card
 * type, and every entry is stamped with the slot. A contact with no numbers still yields one entry
 * holding only the name, plus the emails on USIM.
 */
package com.android.contacts.simcontacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

import miui.provider.DataContract;

public class SimContactsReader {
    /**
     * SimContact defines no equals or hashCode, so this set compares entries by identity: every
     * entry added stays distinct and iteration order is unspecified.
     */
    public static HashSet<SimContact> loadContacts(ContentResolver cr, Uri contactUri, int slot) {
        HashSet<SimContact> contacts = new HashSet<>();
        boolean isUsim = SimCommUtils.isUsimPhonebook(cr, slot);
        String name = queryDisplayName(cr, contactUri);
        // parseId takes the contact id from the last path segment of contactUri; the display name,
        // by contrast, is queried from the URI itself.
        HashSet<String> numbers = queryPhoneNumbers(cr, ContentUris.parseId(contactUri));
        if (isUsim) {
            // Each entry takes a number and an additional number; emails go on the first entry only
            boolean emailsAdded = false;
            Iterator<String> iterator = numbers.iterator();
            SimContact contact = null;
            // Trace with numbers {A, B, C}: the first entry takes A as number and B as anr and is
            // added; C starts a second entry, which is added by the last-element check. Only the
            // first entry carries emails.
            while (iterator.hasNext()) {
                String number = iterator.next();
                if (contact == null) {
                    contact = new SimContact();
                    contact.name = name;
                    if (!emailsAdded) {
                        emailsAdded = true;
                        contact.emails = queryEmails(cr, ContentUris.parseId(contactUri));
                    }
                }
                if (TextUtils.isEmpty(contact.number)) {
                    contact.number = number;
                    // Consumed numbers are removed through the iterator, which is the only removal
                    // allowed during iteration.
                    iterator.remove();
                    // An entry that has a number but no anr is added here when it is the last one,
                    // because the anr branch, which normally adds entries, will not run for it.
                    if (!iterator.hasNext()) {
                        contacts.add(contact);
                        break;
                    }
                } else if (TextUtils.isEmpty(contact.anr)) {
                    contact.anr = number;
                    iterator.remove();
                    contacts.add(contact);
                    contact = null;
                }
            }
        } else {
            // Cards that are not USIM get one entry per number, with no anr and no emails.
            Iterator<String> iterator = numbers.iterator();
            while (iterator.hasNext()) {
                String number = iterator.next();
                SimContact contact = new SimContact();
                contact.name = name;
                contact.number = number;
                contacts.add(contact);
                iterator.remove();
            }
        }
        // Fallback for contacts with no phone numbers, so every call returns at least one entry.
        if (contacts.isEmpty()) {
            SimContact contact = new SimContact();
            contact.name = name;
            if (isUsim) {
                contact.emails = queryEmails(cr, ContentUris.parseId(contactUri));
            }
            contacts.add(contact);
        }
        // Overwrites each entry's constructor default slot with the requested one.
        Iterator<SimContact> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            iterator.next().slot = slot;
        }
        return contacts;
    }

    /**
     * Returns the first row's display_name, or empty when the query returns null, has no rows or
     * holds a null value. The finally block closes the cursor on every path, including the early
     * return.
     */
    private static String queryDisplayName(ContentResolver cr, Uri contactUri) {
        Cursor cursor = cr.query(contactUri, new String[]{"display_name"}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    String string = cursor.getString(0);
                    return string;
                }
            } finally {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Collects the contact's phone rows from DataContract.CONTENT_URI; the set keeps a number once
     * when several rows strip to the same string.
     */
    private static HashSet<String> queryPhoneNumbers(ContentResolver cr, long contactId) {
        HashSet<String> numbers = new HashSet<>();
        Cursor cursor = cr.query(DataContract.CONTENT_URI, new String[]{"data1"}, "contact_id=? AND mimetype=?", new String[]{String.valueOf(contactId), "vnd.android.cursor.item/phone_v2"}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    numbers.add(miui.telephony.PhoneNumberUtils2.stripSeparators(cursor.getString(0)));
                }
            } finally {
                cursor.close();
            }
        }
        return numbers;
    }

    /**
     * Distinct email values are joined with commas in set order, for example two values give
     * "first,second"; with no rows the result is empty.
     */
    private static String queryEmails(ContentResolver cr, long contactId) {
        HashSet<String> emails = new HashSet<>();
        Cursor cursor = cr.query(DataContract.CONTENT_URI, new String[]{"data1"}, "contact_id=? AND mimetype=?", new String[]{String.valueOf(contactId), "vnd.android.cursor.item/email_v2"}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    emails.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return emails.isEmpty() ? "" : TextUtils.join(",", emails);
    }
}
