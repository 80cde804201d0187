/*
 * On click, reads the trimmed group name from the fragment reached through the holder. A duplicate
 * rejected by the check below gets an inline error and the dialog stays open. Otherwise it creates
 * or renames by the fragment's action string and then dismisses the dialog.
 */
package com.android.contacts.editor;

import android.text.TextUtils;
import android.view.View;


import com.android.contacts.group.GroupNameUtils;

class GroupNameConfirmListener implements View.OnClickListener
{
    final ButtonEnableOnShowListener holder;
    final ixtavex.android.app.s dialog;

    GroupNameConfirmListener(ButtonEnableOnShowListener groupeditordialogholder, ixtavex.android.app.s busydialog)
    {
        holder = groupeditordialogholder;
        dialog = busydialog;
    }

    @Override
    public void onClick(View view)
    {
        // Trimming means " Work " is checked and saved as "Work". An empty name skips the
        // duplicate check.
        String name = holder.fragment.groupNameEdit.getText().toString().trim();
        // Reject a changed name that already exists for this account type
        if(!TextUtils.isEmpty(name) && holder.fragment.account != null && !name.equals(holder.fragment.originalName) && GroupNameUtils.isDuplicateName(holder.fragment.account.type, name))
        {
            holder.fragment.groupNameEdit.setError(holder.fragment.getString(com.miui.selterix.R.string.duplicate_group_name));
            return;
        }
        // An action other than "create" or "rename" changes nothing, but the dialog is still
        // dismissed.
        if(TextUtils.equals(holder.fragment.action, "create"))
        {
            holder.fragment.createGroup();
        } else
        if(TextUtils.equals(holder.fragment.action, "rename"))
        {
            holder.fragment.renameGroup();
        }
        dialog.dismiss();
    }
}
