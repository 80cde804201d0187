/*
 * Handles the dialog's positive action by opening MiuiSimContacts. It passes NoFreeSpaceDialog's
 * static simSlotId under the preference key from ImportAndExportFragment's simHelper. It uses the
 * fragment's activity, so the fragment must still be attached.
 */
package com.android.contacts.preference;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.contacts.simcontacts.MiuiSimContacts;

class OpenSimContactsListener implements android.content.DialogInterface.OnClickListener {
    final NoFreeSpaceDialog fragment;
    OpenSimContactsListener(NoFreeSpaceDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.getActivity(), MiuiSimContacts.class);
        intent.putExtra(ImportAndExportFragment.simHelper.getPreferenceKey(), NoFreeSpaceDialog.simSlotId);
        fragment.getActivity().startActivity(intent);
    }
}
