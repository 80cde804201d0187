/*
 * When run, shows the soft keyboard for the group editor's name field, using the fragment's
 * current activity.
 */
package com.android.contacts.editor;

import com.android.contacts.ContactsUtils;

class ShowSoftInputRunnable implements Runnable {
    final GroupEditor fragment;

    ShowSoftInputRunnable(GroupEditor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ContactsUtils.showSoftInput(this.fragment.getActivity(), this.fragment.groupNameEdit);
    }
}
