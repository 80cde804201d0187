/*
 * Shows a dialog fragment saying a SIM card has no free space, with an action that opens the SIM
 * contacts screen for the affected slot through OpenSimContactsListener.
 */
package com.android.contacts.preference;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.miui.selterix.R;

public class NoFreeSpaceDialog extends DialogFragment {
    /**
     * The slot is kept in a static field rather than in fragment arguments, so every instance
     * shares the slot from the most recent showDialog call.
     */
    static int simSlotId;

    public NoFreeSpaceDialog() {}

    public static void showDialog(ImportAndExportFragment fragment, int slotId) {
        simSlotId = slotId;
        NoFreeSpaceDialog dialog = new NoFreeSpaceDialog();
        dialog.setTargetFragment(fragment, 0);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        fragment.getFragmentManager().beginTransaction().add(dialog, "noFreeSpace").commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ixtavex.android.app.v(getActivity())

            .iT(android.R.attr.alertDialogIcon)

            .iQ(R.string.sim_card_no_free_space_title)

            .iR(R.string.sim_card_no_free_space_message)

            .a(R.string.sim_contacts, new OpenSimContactsListener(this))

            .b(android.R.string.cancel, null)

            .ado();
    }
}
