/*
 * Builds key/value entries for display, with phone numbers first as PhoneEntry items and other
 * fields after, each value falling back to its key when none is given.
 */
package com.miui.yellowpage.entry;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactEntry {
    protected int mType;
    protected String key;
    protected String value;

    public ContactEntry(String key, String value) {
        this.key = key;
        this.value = value;
        // Type 0 marks a plain entry; PhoneEntry overwrites it with 1.
        this.mType = 0;
    }

    public String getKey() {
        return this.key;
    }

    public String getData() {
        return this.value;
    }

    public static List<ContactEntry> buildEntries(ArrayList<String> keys, ArrayList<String> data,
            ArrayList<String> nums, ArrayList<String> labels) {
        List<ContactEntry> result = new ArrayList<>();
        if (nums != null) {
            for (int i = 0; i < nums.size(); i++) {
                String num = nums.get(i);
                // Labels may be shorter than nums: nums [123, 456] with labels [Home] gives labels
                // Home and 456, the number standing in for the missing label.
                String label = (labels == null || labels.size() <= i) ? null : labels.get(i);
                result.add(new PhoneEntry(num, TextUtils.isEmpty(label) ? num : label));
            }
        }
        if (keys != null) {
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                // Same fallback for data: a missing or empty value shows the key itself.
                String value = (data == null || data.size() <= i) ? null : data.get(i);
                String label = TextUtils.isEmpty(value) ? key : value;
                result.add(new ContactEntry(key, label));
            }
        }
        return result;
    }

    public String toString() {
        return "[" + this.key + ":" + this.value + "]";
    }
}
