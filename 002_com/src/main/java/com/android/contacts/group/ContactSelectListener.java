/*
 * Callback that receives the id of a selected contact.
 */
package com.android.contacts.group;

public interface ContactSelectListener {

    public void onContactSelected(long contactId);
}
