/*
 * Text watcher that reports each finished edit of a group-name field to its KindEditorPresenter,
 * passing along the busy dialog and the field. The presenter then reads the current text itself.
 */
package com.android.contacts.editor;

import android.text.Editable;
import android.text.TextWatcher;

import ixtavex.android.app.BusyDialog;
import ixtavex.android.widget.EditText;

/**
 * 监听EditText的内容变化的类
 *
 */
class GroupNameWatcher
    implements TextWatcher
{
    final KindEditorPresenter owner;
    final BusyDialog dialog;
    final EditText editText;

    GroupNameWatcher(KindEditorPresenter kindeditorpresenter, BusyDialog busydialog, EditText edittext)
    {
        owner = kindeditorpresenter;
        dialog = busydialog;
        editText = edittext;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
       // Called after every change, so the presenter sees the final text of each edit.
       owner.onGroupNameChanged(dialog, editText);
    }

    /**
     * Left empty because only the finished text is needed.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
