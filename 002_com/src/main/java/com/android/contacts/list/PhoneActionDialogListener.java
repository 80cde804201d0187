/*
 * On a dialog click, acts on the item at the fragment's selectedIndex. A phone row starts a call
 * on its data URI, and the leading non-phone row opens the contact.
 */
package com.android.contacts.list;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;

class PhoneActionDialogListener implements DialogInterface.OnClickListener {
    final ShortcutDialogFragment dialogFragment;

    PhoneActionDialogListener(ShortcutDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        PhoneEntry entry = (PhoneEntry) dialogFragment.items.get(dialogFragment.selectedIndex);
        // A null item is skipped and nothing is launched.
        if (entry != null) {
            ContactActionLauncher launcher = new ContactActionLauncher(
                    dialogFragment.getActivity(), dialogFragment.targetListener);
            // Phone rows build their URI from the data id, as the list adapters do.
            if (entry.isPhoneEntry) {
                launcher.startDataAction(
                        ContentUris.withAppendedId(miui.provider.DataContract.CONTENT_URI, entry.dataId),
                        Intent.ACTION_CALL);
            } else {
                launcher.showContact(dialogFragment.mContactUri);
            }
        }
    }
}
