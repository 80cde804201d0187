/*
 * Immutable pair of a display label and an integer value.
 */
package com.android.contacts.weibo;

class LabelValue {
    public final int mValue;
    public final String label;

    public LabelValue(String label, int value) {
        this.label = label;
        this.mValue = value;
    }
}
