package com.android.contacts.editor;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.android.contacts.ContactSaveService;
import com.android.contacts.model.AccountWithDataSet;
import com.miui.selterix.R;

import ixtavex.android.app.s;
import ixtavex.android.app.v;

/**
 * The dialog that names a new group of an account ("create") or renames a group ("rename"), as
 * its arguments say. OK stays off while the name is blank and refuses a name that the account
 * type has already (GroupNameConfirmListener); the save service then writes the group and sends
 * CREATE_GROUP_COMPLETE or RENAME_GROUP_COMPLETE to the screen that opened the dialog.
 */
public class GroupEditor extends DialogFragment {
    static final String EXTRA_EDIT_TYPE = "com.android.contacts.extra.EDIT_TYPE";
    static final String EXTRA_ACCOUNT = "com.android.contacts.extra.ACCOUNT";
    static final String EXTRA_GROUP_ID = "com.android.contacts.extra.GROUP_ID";
    static final String EXTRA_GROUP_NAME = "com.android.contacts.extra.GROUP_NAME";

    EditText groupNameEdit;
    AccountWithDataSet account;
    String originalName;
    String action;
    private long groupId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        action = args.getString(EXTRA_EDIT_TYPE);
        account = args.getParcelable(EXTRA_ACCOUNT);
        groupId = args.getLong(EXTRA_GROUP_ID, -1);
        originalName = args.getString(EXTRA_GROUP_NAME);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        groupNameEdit = new EditText(getActivity());
        groupNameEdit.setSingleLine(true);
        if (originalName != null) {
            groupNameEdit.setText(originalName);
            groupNameEdit.setSelection(originalName.length());
        }
        v builder = new v(getActivity());
        builder.iQ(R.string.group_name);
        builder.am(groupNameEdit);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        s dialog = builder.ado();
        dialog.setOnShowListener(new ButtonEnableOnShowListener(this));
        groupNameEdit.addTextChangedListener(new OkButtonTextWatcher(this, dialog));
        groupNameEdit.post(new ShowSoftInputRunnable(this));
        return dialog;
    }

    private String enteredName() {
        return groupNameEdit.getText().toString().trim();
    }

    final void createGroup() {
        Activity activity = getActivity();
        activity.startService(ContactSaveService.createNewGroupIntent(activity, account, enteredName(),
                activity.getClass(), "com.android.contacts.action.CREATE_GROUP_COMPLETE"));
    }

    final void renameGroup() {
        Activity activity = getActivity();
        activity.startService(ContactSaveService.createGroupUpdateIntent(activity, groupId, enteredName(), null,
                null, activity.getClass(), "com.android.contacts.action.RENAME_GROUP_COMPLETE"));
    }

    /** Told by the screen when the save came back; a failed one is reported. */
    public void onSaveCompleted(boolean hadChanges, Uri groupUri, boolean showFailure) {
        if (groupUri == null && showFailure && getActivity() != null) {
            Toast.makeText(getActivity(), R.string.group_add_fail_toast, Toast.LENGTH_SHORT).show();
        }
    }
}
