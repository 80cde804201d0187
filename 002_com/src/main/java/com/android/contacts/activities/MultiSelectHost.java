package com.android.contacts.activities;

/**
 * A page of the multiple contact picker; the picker's select-all and select-none actions reach
 * the page that is shown through it.
 */
public interface MultiSelectHost {
    void setAllSelected(boolean selected);
}
