package com.android.contacts.editor;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The rows of the nickname editor (NickNameEditActivity): one ContactNameEditor a number of the
 * pick intent's "numbers", and the nicknames they are given.
 * <p>
 * No file of the tree says how the automatic nickname is made, nor what the save codes mean;
 * this is the plainest reading of the callers: the suggested nickname (suggestNickname) is the display name
 * without its surrounding blanks, and the automatic nickname is the initial (of the family name)
 * followed by the contact's job title where both are known, else the suggested nickname.
 * saveNickName returns SAVED, SAVED_NOT_ALL (some numbers are no contact: nothing is applied to
 * them) or FAILED (the provider refused the write).
 */
public class NickNameEditListAdapter extends BaseAdapter {
    private static final String TAG = "NickNameEditListAdapter";
    public static final int SAVED = 1;
    public static final int SAVED_NOT_ALL = 2;
    public static final int FAILED = 3;

    private final Context mContext;
    final ArrayList<ContactNameEditor> items = new ArrayList<ContactNameEditor>();
    NickNameEditListAdapter$NicknameType nicknameType = NickNameEditListAdapter$NicknameType.Restore;
    /** The row whose field keeps the focus when the rows are bound again; -1 for none. */
    int mPosition = -1;

    public NickNameEditListAdapter(Context context) {
        mContext = context;
    }

    /** The suggested nickname of a display name. */
    static String suggestNickname(String displayName) {
        return displayName == null ? null : displayName.trim();
    }

    /** One row a number of the intent's "numbers", with its contact looked up. */
    public void parseFromPickIntent(Intent intent) {
        items.clear();
        String[] numbers = intent.getStringArrayExtra("numbers");
        if (numbers != null) {
            for (String number : numbers) {
                ContactNameEditor editor = new ContactNameEditor(mContext, number);
                editor.loadContact();
                items.add(editor);
            }
        }
        nicknameType = NickNameEditListAdapter$NicknameType.Restore;
        notifyDataSetChanged();
    }

    /** Gives every contact's row its own nickname again (Restore) or the automatic one (Auto). */
    public void setNicknameType(NickNameEditListAdapter$NicknameType type) {
        nicknameType = type;
        for (ContactNameEditor editor : items) {
            if (!editor.hasContact()) {
                continue;
            }
            if (type == NickNameEditListAdapter$NicknameType.Auto) {
                editor.setEditedName(!TextUtils.isEmpty(editor.getInitial()) && !TextUtils.isEmpty(editor.getTitle())
                        ? editor.getInitial() + editor.getTitle() : editor.getSuggestedNickname());
            } else {
                editor.resetEditedName();
            }
        }
        notifyDataSetChanged();
    }

    /** Gives every contact's row the nickname that the user typed. */
    public void setCustomNickname(String nickname) {
        nicknameType = NickNameEditListAdapter$NicknameType.Custom;
        for (ContactNameEditor editor : items) {
            if (editor.hasContact()) {
                editor.setEditedName(nickname);
            }
        }
        notifyDataSetChanged();
    }

    public String[] getNumbers() {
        String[] numbers = new String[items.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = items.get(i).getNumber();
        }
        return numbers;
    }

    /** Each number's nickname as stored now: null for a number that is no contact. */
    public String[] getNickNames() {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).hasContact() ? items.get(i).getNickname() : null;
        }
        return names;
    }

    /** Writes the changed nicknames of every contact's row in one batch. */
    public int saveNickName() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ArrayList<ContactNameEditor> changed = new ArrayList<ContactNameEditor>();
        boolean all = true;
        for (ContactNameEditor editor : items) {
            all &= editor.hasContact();
            ArrayList<ContentProviderOperation> ops = editor.buildOperations();
            if (!ops.isEmpty()) {
                operations.addAll(ops);
                changed.add(editor);
            }
        }
        if (!operations.isEmpty()) {
            try {
                mContext.getContentResolver().applyBatch("com.android.contacts", operations);
            } catch (Exception e) {
                Log.e(TAG, "cannot save the nicknames", e);
                return FAILED;
            }
        }
        for (ContactNameEditor editor : changed) {
            editor.setNickname(editor.getEditedName());
        }
        return all ? SAVED : SAVED_NOT_ALL;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NickNameEditItemView view = convertView instanceof NickNameEditItemView ? (NickNameEditItemView) convertView
                : new NickNameEditItemView(this, mContext);
        view.setIndex(position);
        view.bind(items.get(position));
        return view;
    }
}
