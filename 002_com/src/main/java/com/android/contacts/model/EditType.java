package com.android.contacts.model;

/**
 * One type that a data kind offers (e.g. mobile or work for a phone number): its value in the
 * type column, its label, and the column that holds a label of the user's own, if any.
 */
public class EditType {
    public final int rawValue;
    public final int labelRes;
    public String customColumn;

    public EditType(int rawValue, int labelRes) {
        this.rawValue = rawValue;
        this.labelRes = labelRes;
    }
}
