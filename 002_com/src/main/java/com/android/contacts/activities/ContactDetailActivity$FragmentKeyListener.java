package com.android.contacts.activities;

/**
 * A page of the contact detail screen that takes the screen's key presses first; true when it
 * used the key.
 */
public interface ContactDetailActivity$FragmentKeyListener {
    boolean handleKeyDown(int keyCode);
}
