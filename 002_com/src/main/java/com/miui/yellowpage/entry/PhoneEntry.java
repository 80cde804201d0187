/*
 * Marks a ContactEntry as a phone number by setting type 1.
 */
package com.miui.yellowpage.entry;

public class PhoneEntry extends ContactEntry {
    public PhoneEntry(String key, String data) {
        super(key, data);
        this.mType = 1;
    }
}
