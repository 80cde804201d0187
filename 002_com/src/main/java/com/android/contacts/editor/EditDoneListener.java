/*
 * Callback with a single onSaved notification that takes no arguments.
 */
package com.android.contacts.editor;

public interface EditDoneListener
{

    void onSaved();
}
