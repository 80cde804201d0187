package com.android.contacts.editor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.msim.MSimCardUtils;
import com.android.contacts.util.ContactImportHelper;
import com.miui.selterix.R;

import ixtavex.android.app.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for one of the given accounts. Shown under the tag MSimCardUtils.ID_TAG_SIM_CARD + a slot,
 * it imports that slot's SIM contacts into the account chosen; otherwise it hands the account to
 * its target fragment (an EditorCallback).
 */
public class SelectAccountDialogFragment extends DialogFragment {
    private final List<AccountWithDataSet> mAccounts = new ArrayList<AccountWithDataSet>();

    public static void show(FragmentManager fragmentManager, List<AccountWithDataSet> accounts, int checkedItem,
            String title, Fragment target, String tag) {
        SelectAccountDialogFragment dialog = new SelectAccountDialogFragment();
        dialog.mAccounts.addAll(accounts);
        Bundle args = new Bundle();
        args.putInt("checked", checkedItem);
        args.putString("title", title);
        dialog.setArguments(args);
        dialog.setTargetFragment(target, 0);
        dialog.show(fragmentManager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[mAccounts.size()];
        for (int i = 0; i < labels.length; i++) {
            AccountWithDataSet account = mAccounts.get(i);
            labels[i] = AccountTypeManager.getInstance(getActivity()).getAccountType(account.type, account.dataSet)
                    .getDisplayLabel(getActivity()) + " " + account.name;
        }
        return new AlertDialogBuilder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setSingleChoiceItems(labels, getArguments().getInt("checked"), (dialog, which) -> {
                    dialog.dismiss();
                    onAccountChosen(mAccounts.get(which));
                })
                .create();
    }

    private void onAccountChosen(AccountWithDataSet account) {
        String tag = getTag();
        if (tag != null && tag.startsWith(MSimCardUtils.ID_TAG_SIM_CARD)) {
            int slotId = Integer.parseInt(tag.substring(MSimCardUtils.ID_TAG_SIM_CARD.length()));
            ContactImportHelper.importContacts(getActivity(), slotId == MSimCardUtils.getInstance().getSimSlotId2()
                    ? R.string.import_from_sim2 : R.string.import_from_sim, account);
        } else if (getTargetFragment() instanceof EditorCallback) {
            ((EditorCallback) getTargetFragment()).onResult(account, null);
        }
    }
}
