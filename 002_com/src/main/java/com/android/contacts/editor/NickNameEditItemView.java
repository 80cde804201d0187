/*
 * One row of the nickname editing list: it shows a contact's display name and an editable nickname
 * field whose text, hint and colour depend on the adapter's NicknameType. The adapter's mPosition,
 * compared with the index given through setIndex, decides which row takes focus after binding. The
 * text watcher and touch listener attached here both report back to that adapter.
 */
package com.android.contacts.editor;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixtavex.android.widget.EditText;

class NickNameEditItemView extends LinearLayout
{
    EditText nickNameView;
    final NickNameEditListAdapter adapter;
    private TextView nameView;
    /**
     * Row index in the adapter; it stays -1 until setIndex runs, and a row with no index never
     * takes focus in bind.
     */
    int mIndex=-1;
    public NickNameEditItemView(NickNameEditListAdapter adapter1, Context context)
    {
        super(context);
        adapter = adapter1;
        inflate(context, com.miui.selterix.R.layout.nickname_edit_list_item, this);
        nameView = (TextView)findViewById(com.miui.selterix.R.id.name);
        nickNameView = (EditText)findViewById(com.miui.selterix.R.id.nick_name);
        nickNameView.addTextChangedListener(new HintTextWatcher(this, adapter1));
        nickNameView.setOnTouchListener(new BindNewTask(this, adapter1));
    }

    public void setIndex(int index) {
        mIndex=index;
    }

    public void bind(ContactNameEditor contactnameeditor)
    {
        nameView.setText(contactnameeditor.getDisplayName());
        // A row without a contact gets a disabled field with the not_applied hint.
        nickNameView.setEnabled(contactnameeditor.hasContact());
        if(contactnameeditor.hasContact())
        {
            String s = contactnameeditor.getEditedName();
            // Auto: the field holds the edited name, with the display name as hint; the text uses
            // the normal colour when it equals the nickname (or the display name when there is no
            // nickname) and is highlighted otherwise. For example, with no nickname and display
            // name "x", an edited "x" is normal and an edited "xy" is highlighted.
            if(adapter.nicknameType == NickNameEditListAdapter$NicknameType.Auto)
            {
                nickNameView.setText(s);
                nickNameView.setHint(contactnameeditor.getDisplayName());
                String s1 = contactnameeditor.getNickname();
                if(s1 == null)
                    s1 = contactnameeditor.getDisplayName();
                if(TextUtils.equals(s, s1))
                    nickNameView.setTextColor(getResources().getColor(com.miui.selterix.R.color.nickname_editor_textView));
                else
                    nickNameView.setTextColor(getResources().getColor(com.miui.selterix.R.color.high_light_text));
            } else
            if(adapter.nicknameType == NickNameEditListAdapter$NicknameType.Restore)
            {
                // Restore: an empty edited name clears the text so the display name shows as a
                // hint; the colour is always the normal one.
                if(TextUtils.isEmpty(s))
                {
                    nickNameView.setText("");
                    nickNameView.setHint(contactnameeditor.getDisplayName());
                } else
                {
                    nickNameView.setText(s);
                }
                nickNameView.setTextColor(getResources().getColor(com.miui.selterix.R.color.nickname_editor_textView));
            } else
            if(adapter.nicknameType == NickNameEditListAdapter$NicknameType.Custom)
            {
                // Custom: the text is highlighted whenever the edited name differs from the
                // display name.
                if(TextUtils.equals(s, contactnameeditor.getDisplayName()))
                    nickNameView.setTextColor(getResources().getColor(com.miui.selterix.R.color.nickname_editor_textView));
                else
                    nickNameView.setTextColor(getResources().getColor(com.miui.selterix.R.color.high_light_text));
                nickNameView.setText(s);
                nickNameView.setHint(contactnameeditor.getDisplayName());
            }
            // Only the row the adapter marked gets its cursor moved to the end and takes focus, so
            // typing continues in that row after the list rebinds.
            if(adapter.mPosition!=-1) {
                if (adapter.mPosition==mIndex) {
                    nickNameView.setSelection(nickNameView.getText().length());
                    nickNameView.requestFocus();
                }
            }
        } else
        {
            nickNameView.setText("");
            nickNameView.setHint(com.miui.selterix.R.string.not_applied);
        }
    }
}
