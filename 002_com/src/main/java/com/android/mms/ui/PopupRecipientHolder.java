/*
 * Holds one recipient for the new-message popup: its address, a checked flag and its popup message
 * items.
 */
package com.android.mms.ui;

import java.util.ArrayList;

class PopupRecipientHolder {
    final NewMessagePopupActivity activity;

    public String address;
    public boolean checked;
    /**
     * Package-private and unset by the constructor, so callers fill it in.
     */
    ArrayList<PopupMessageItem> entries;

    PopupRecipientHolder(NewMessagePopupActivity popupActivity) {
        super();

        this.activity = popupActivity;
    }
}
