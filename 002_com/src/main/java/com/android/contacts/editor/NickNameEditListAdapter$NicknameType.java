package com.android.contacts.editor;

/**
 * How the nickname editor's rows got their text: each contact's own nickname (Restore), the
 * automatic nickname (Auto), or one nickname that the user typed for all (Custom).
 */
public enum NickNameEditListAdapter$NicknameType {
    Auto, Restore, Custom
}
