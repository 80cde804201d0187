/*
 * Confirmation dialog for clearing the call log: show() adds a new instance under the tag
 * "deleteCallLog", and onCreateDialog hands the builder the title, icon attribute, cancel string
 * and OK string, with a DeleteCallLogClickListener built from this fragment and the activity's
 * content resolver.
 */
package com.android.contacts.calllog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.os.Bundle;

import ixtavex.android.app.v;

import com.miui.selterix.R;

public class DeleteCallLogDialogFragment extends DialogFragment {
    public static void show(FragmentManager fragmentManager) {
        new DeleteCallLogDialogFragment().show(fragmentManager, "deleteCallLog");
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // getActivity() is only non-null while the fragment is attached.
        ContentResolver contentResolver = getActivity().getContentResolver();
        DeleteCallLogClickListener clickListener = new DeleteCallLogClickListener(this, contentResolver);
        return new v(getActivity()).iQ(R.string.clearCallLogConfirmation_title).iT(
                android.R.attr.alertDialogIcon).b(android.R.string.cancel, null).a(android.R.string.ok,
                clickListener).dt(true).ado();
    }
}
