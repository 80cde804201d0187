package com.android.contacts.editor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.util.AccountsListAdapter;
import com.android.contacts.util.AccountsListAdapter.AccountListFilter;

import ixtavex.android.app.AlertDialogBuilder;

/**
 * Asks which account to use (for a new contact, a copy, an import or a new group). The chosen
 * account, with the extras given to show, goes to the target fragment, an EditorCallback; a
 * cancelled choice is reported to it as well.
 */
public class AccountPickerDialog extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_FILTER = "filter";
    private static final String KEY_EXTRAS = "extras";

    public static void show(FragmentManager fragmentManager, Fragment target, int titleResId,
            AccountListFilter filter, Bundle extras) {
        AccountPickerDialog dialog = new AccountPickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, titleResId);
        args.putSerializable(KEY_FILTER, filter);
        args.putBundle(KEY_EXTRAS, extras);
        dialog.setArguments(args);
        dialog.setTargetFragment(target, 0);
        dialog.show(fragmentManager, "accountPicker");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AccountsListAdapter adapter = new AccountsListAdapter(getActivity(),
                (AccountListFilter) args.getSerializable(KEY_FILTER));
        return new AlertDialogBuilder(getActivity())
                .setTitle(args.getInt(KEY_TITLE))
                .setAdapter(adapter, new AccountSelectListener(this, adapter))
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Fragment target = getTargetFragment();
        if (target instanceof EditorCallback) {
            ((EditorCallback) target).onCancelled();
        }
    }

    /** Hands the chosen account on to the target fragment. */
    void onAccountSelected(AccountWithDataSet account) {
        Fragment target = getTargetFragment();
        if (target instanceof EditorCallback) {
            ((EditorCallback) target).onResult(account, getArguments().getBundle(KEY_EXTRAS));
        }
    }
}
