package com.android.contacts.interactions;

/** A screen that lists groups, told by GroupPickerDialogs that a new group is being made. */
public interface GroupSelectionListener {
    /** The group list is to be loaded again once the new group exists. */
    void onReloadRequested();
}
