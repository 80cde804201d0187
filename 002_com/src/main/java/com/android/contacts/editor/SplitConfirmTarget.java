package com.android.contacts.editor;

/** The fragment that a SplitConfirmDialogFragment targets: told when the user confirms the split. */
public interface SplitConfirmTarget {
    void onSplitConfirmed();
}
