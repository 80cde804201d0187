package com.android.contacts.interactions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.contacts.ContactSaveService;
import com.android.contacts.model.AccountWithDataSet;
import com.miui.selterix.R;

import java.util.ArrayList;

/**
 * The "new group" dialog of a group list (GroupMembershipActivity's Add group): a name, and the
 * account when there are several. OK has the save service make the group; the service's callback
 * (action CREATE_GROUP_COMPLETE, the new group's URI as data) goes to the screen, which the
 * dialog first tells to load its list again (GroupSelectionListener). A blank name makes nothing.
 */
public class GroupPickerDialogs extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String ACTION_CREATE_GROUP_COMPLETE = "com.android.contacts.action.CREATE_GROUP_COMPLETE";
    private static final String ARG_ACCOUNTS = "accounts";

    private EditText nameView;
    private Spinner accountView;

    /** listener must be the activity that owns fragmentManager. */
    public static void showGroupPicker(FragmentManager fragmentManager, ArrayList<AccountWithDataSet> accounts,
            GroupSelectionListener listener) {
        GroupPickerDialogs dialog = new GroupPickerDialogs();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ACCOUNTS, accounts);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "newGroup");
    }

    private ArrayList<AccountWithDataSet> accounts() {
        ArrayList<AccountWithDataSet> accounts = getArguments().getParcelableArrayList(ARG_ACCOUNTS);
        return accounts == null ? new ArrayList<AccountWithDataSet>() : accounts;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        nameView = new EditText(activity);
        nameView.setHint(R.string.group_name);
        nameView.setSingleLine();
        content.addView(nameView);
        ArrayList<AccountWithDataSet> accounts = accounts();
        if (accounts.size() > 1) {
            ArrayList<String> names = new ArrayList<String>();
            for (AccountWithDataSet account : accounts) {
                names.add(account.name);
            }
            accountView = new Spinner(activity);
            accountView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, names));
            content.addView(accountView);
        }
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_new_group_account)
                .setView(content)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        ArrayList<AccountWithDataSet> accounts = accounts();
        AccountWithDataSet account = accounts.isEmpty() ? null
                : accounts.get(accountView == null ? 0 : accountView.getSelectedItemPosition());
        Activity activity = getActivity();
        ((GroupSelectionListener) activity).onReloadRequested();
        activity.startService(ContactSaveService.createNewGroupIntent(activity, account, name, activity.getClass(),
                ACTION_CREATE_GROUP_COMPLETE));
    }
}
