package com.android.contacts.widget;

/**
 * Holder for the state of a header.
 */
public final class HeaderState {
    public boolean headerVisible;
    public String headerText;
    public boolean sectionChanged;

    /**
     * A value of -1 means no position is cached, and invalidate() resets it to that.
     */
    int position = -1;

    public void invalidate() {
        position = -1;
    }
}
