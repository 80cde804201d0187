package com.android.mms.data;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.mms.MmsApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The recipients of a conversation or of a new message. */
public class ContactList extends ArrayList<Contact> {

    /** The contacts of a thread's recipient_ids: the store's canonical address ids, space-separated. */
    public static ContactList getByIds(String spaceSepIds) {
        ContactList list = new ContactList();
        if (spaceSepIds != null) {
            for (String id : spaceSepIds.trim().split(" +")) {
                String address = RecipientIdCache.getAddress(id);
                if (address != null) {
                    list.add(Contact.get(address));
                }
            }
        }
        return list;
    }

    public static ContactList getByNumbers(String semiSepNumbers, boolean canBlock) {
        ContactList list = new ContactList();
        if (semiSepNumbers != null) {
            for (String number : semiSepNumbers.split(";")) {
                if (!TextUtils.isEmpty(number.trim())) {
                    list.add(Contact.get(number.trim()).load(canBlock, false));
                }
            }
        }
        return list;
    }

    public static ContactList getByNumbers(Iterable<String> numbers, boolean canBlock) {
        ContactList list = new ContactList();
        for (String number : numbers) {
            if (!TextUtils.isEmpty(number)) {
                list.add(Contact.get(number).load(canBlock, false));
            }
        }
        return list;
    }

    /** The display names joined by the separator. */
    public String formatNames(String separator) {
        StringBuilder sb = new StringBuilder();
        for (Contact c : this) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(c.getName());
        }
        return sb.toString();
    }

    public String[] getNumbers() {
        String[] numbers = new String[size()];
        for (int i = 0; i < size(); i++) {
            numbers[i] = get(i).getNumber();
        }
        return numbers;
    }

    public String serialize() {
        return TextUtils.join(";", getNumbers());
    }

    /**
     * The contacts of picked phone URIs (data rows of the contacts provider, or tel: URIs), in
     * pick order, each with the URIs that named it; phoneUris gets the same entries, so a later
     * pick can preselect them. URIs that name no number are skipped.
     */
    public static Map<Contact, List<Uri>> getContactMapFromUris(Parcelable[] uris,
            HashMap<Contact, List<Uri>> phoneUris) {
        Map<Contact, List<Uri>> map = new LinkedHashMap<Contact, List<Uri>>();
        for (Parcelable p : uris) {
            Uri uri = (Uri) p;
            String number = null;
            if ("tel".equals(uri.getScheme())) {
                number = uri.getSchemeSpecificPart().trim();
            } else if ("content".equals(uri.getScheme())) {
                Cursor c = MmsApp.getApplication().getContentResolver().query(uri,
                        new String[] { "data1" }, null, null, null);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            number = c.getString(0);
                        }
                    } finally {
                        c.close();
                    }
                }
            }
            if (TextUtils.isEmpty(number)) {
                continue;
            }
            Contact contact = Contact.get(number);
            List<Uri> list = map.get(contact);
            if (list == null) {
                list = new ArrayList<Uri>();
                map.put(contact, list);
                phoneUris.put(contact, list);
            }
            list.add(uri);
        }
        return map;
    }
}
