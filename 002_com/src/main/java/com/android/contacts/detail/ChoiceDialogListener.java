/*
 * Handles the unknown-number choice dialog. Choice 0 creates a new contact and choice 1 adds the
 * number to an existing contact or edits one. Any other index inserts nothing, but the host
 * activity is finished in every case.
 */
package com.android.contacts.detail;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
    
	final UnknownContactFragment fragment;
	
	ChoiceDialogListener(UnknownContactFragment fragment){
		this.fragment = fragment;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
        	fragment.insertNewContact();
        } else if (which == 1) {
        	fragment.insertOrEditContact();
        }
        fragment.getActivity().finish();
    }
}
