package com.android.mms.data;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The recipients of a conversation or of a new message. */
public class ContactList extends ArrayList<Contact> {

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
}
