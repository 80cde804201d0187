/*
 * Builds a yes/no alert dialog with the warning icon, asking whether to join the current contact
 * with an existing one. Yes goes to a JoinConfirmListener holding this fragment, and no only
 * closes the dialog.
 */
package com.android.contacts.editor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import ixtavex.android.app.AlertDialogBuilder;

/**
 * 用于提示是否确定合并当前和已有的联系人的对话框类
 *
 */
public class AggregationJoinDialogFragment extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
       // A new builder is made on every call, so the dialog is rebuilt each time the fragment
       // creates it.
       return (new AlertDialogBuilder(getActivity()))
               .setIconAttribute(android.R.attr.alertDialogIcon)
               .setMessage(com.miui.selterix.R.string.aggregation_suggestion_join_dialog_message)
               .setPositiveButton(android.R.string.yes, new JoinConfirmListener(this))
               .setNegativeButton(android.R.string.no, null)
               .create();
    }
}
