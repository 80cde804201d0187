/*
 * Data holder for one message shown in the new-message popup: its uri, body, time and a count.
 */
package com.android.mms.ui;

import android.net.Uri;

class PopupMessageItem {
    public String body;
    public int messageCount;
    final NewMessagePopupActivity activity;
    public long time;
    public Uri uri;

    PopupMessageItem(NewMessagePopupActivity newMessagePopupActivity) {
        this.activity = newMessagePopupActivity;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal only when both uris are non-null and equal. An item with a null uri
        // is not even equal to itself.
        return !(obj instanceof PopupMessageItem) || this.uri == null || ((PopupMessageItem) obj).uri == null ? false : this.uri.equals(((PopupMessageItem) obj).uri);
    }
}
