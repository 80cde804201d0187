/*
 * After each edit of a nickname row, passes the text to the row's name editor. Once the field is
 * empty, it shows that editor's display name as the hint.
 */
package com.android.contacts.editor;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class HintTextWatcher implements TextWatcher {
    final NickNameEditItemView holder;
    final NickNameEditListAdapter adapter;

    HintTextWatcher(NickNameEditItemView holder, NickNameEditListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An mIndex outside the range of the item list skips the update.
        if (this.holder.mIndex >= 0 && this.holder.mIndex < this.holder.adapter.items.size()) {
            ContactNameEditor nameEditor = (ContactNameEditor) this.holder.adapter.items.get(this.holder.mIndex);
            // updateEditedName runs only when hasContact is true, and the hint changes only if
            // updateEditedName also returns true.
            if (nameEditor.hasContact() && nameEditor.updateEditedName(s) && TextUtils.isEmpty(s)) {
                this.holder.nickNameView.setHint(nameEditor.getDisplayName());
            }
        }
    }
}
