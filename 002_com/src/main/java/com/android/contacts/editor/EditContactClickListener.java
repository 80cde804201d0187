/*
 * Click listener that opens the fragment's mContactUri for editing in ContactEditorActivity
 * through ContactInteractionUtils.editContact, passing false as its boolean argument.
 */
package com.android.contacts.editor;

import android.view.View;

import com.android.contacts.activities.ContactEditorActivity;
import com.android.contacts.interactions.ContactInteractionUtils;

class EditContactClickListener
    implements android.view.View.OnClickListener
{
    final ContactEditorFragment fragment;

    EditContactClickListener(ContactEditorFragment contacteditorfragment)
    {
        fragment = contacteditorfragment;
    }

    public void onClick(View view)
    {
        ContactInteractionUtils.editContact(fragment.getActivity(), fragment.mContactUri, false, ContactEditorActivity.class);
    }
}
