package com.android.contacts.interactions;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.android.contacts.ContactSaveService;
import com.miui.selterix.R;

import ixtavex.android.app.AlertDialogBuilder;

/**
 * Asks whether to delete a group (its members stay). On OK the save service deletes the group, and
 * when endActivity is set the screen that showed the group closes.
 */
public class GroupDeletionDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String ARG_GROUP_ID = "groupId";
    private static final String ARG_LABEL = "label";
    private static final String ARG_END_ACTIVITY = "endActivity";

    public static void show(FragmentManager fragmentManager, long groupId, String label, boolean endActivity) {
        GroupDeletionDialog dialog = new GroupDeletionDialog();
        Bundle args = new Bundle();
        args.putLong(ARG_GROUP_ID, groupId);
        args.putString(ARG_LABEL, label);
        args.putBoolean(ARG_END_ACTIVITY, endActivity);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "deleteGroup");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String label = getArguments().getString(ARG_LABEL);
        return new AlertDialogBuilder(getActivity())
                .setTitle(R.string.delete_group_dialog_title)
                .setMessage(getActivity().getString(R.string.delete_group_dialog_message, label))
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = getActivity();
        activity.startService(ContactSaveService.createGroupDeletionIntent(activity,
                getArguments().getLong(ARG_GROUP_ID)));
        if (getArguments().getBoolean(ARG_END_ACTIVITY)) {
            activity.finish();
        }
    }
}
