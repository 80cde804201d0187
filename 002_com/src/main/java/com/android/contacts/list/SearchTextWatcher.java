/*
 * Keeps the fragment in step with the search box after each edit: it sets the query string first,
 * then turns search mode on only for non-empty text. When the box is emptied, the soft keyboard is
 * shown again on the search view. The other two text hooks do nothing.
 */
package com.android.contacts.list;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.contacts.ContactsUtils;

class SearchTextWatcher implements TextWatcher {

    final ContactEntryListFragment listFragment;

    SearchTextWatcher(ContactEntryListFragment listFragment) {
        this.listFragment = listFragment;
    }

    public void afterTextChanged(Editable s) {
        listFragment.setQueryString(s.toString(), true);
        listFragment.setSearchMode(s.length() != 0);
        if (s.length() == 0) {
            ContactsUtils
                    .showSoftInput(listFragment.getContext(), listFragment.searchView);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
