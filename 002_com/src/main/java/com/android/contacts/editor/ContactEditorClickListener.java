/*
 * Click listener that forwards every click to its ContactEditorFragment's onEditorButtonClick,
 * whichever view was clicked.
 */
package com.android.contacts.editor;

import android.view.View;

class ContactEditorClickListener
    implements android.view.View.OnClickListener
{
    final ContactEditorFragment fragment;

    ContactEditorClickListener(ContactEditorFragment contacteditorfragment)
    {
        fragment = contacteditorfragment;
    }

    public void onClick(View view)
    {
        fragment.onEditorButtonClick();
    }
}
