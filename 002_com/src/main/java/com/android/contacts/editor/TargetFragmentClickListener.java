/*
 * Dialog click listener for the cancel-editing dialog: any button calls onCancelConfirmed on the
 * dialog's target fragment, which must be a ContactEditorFragment.
 */
package com.android.contacts.editor;

import android.content.DialogInterface;

class TargetFragmentClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final CancelEditorDialogFragment fragment;

    TargetFragmentClickListener(CancelEditorDialogFragment canceleditordialogfragment)
    {
        fragment = canceleditordialogfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        ((ContactEditorFragment)fragment.getTargetFragment()).onCancelConfirmed();
    }
}
