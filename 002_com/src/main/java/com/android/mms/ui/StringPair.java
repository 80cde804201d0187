/*
 * Holds two strings, first and second, set by the constructor.
 */
package com.android.mms.ui;

public class StringPair {
    String first;
    String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
