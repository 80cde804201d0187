/*
 * Query parameters for reading phone rows with contact id, data1, photo id and display name, with
 * no filter and the provider's default order.
 */
package com.android.contacts.group;

import android.net.Uri;

import miui.provider.PhoneContent;

public final class PhoneDataQuery {
    public static final Uri URI = PhoneContent.CONTENT_URI;

    public static final String[] projection = { "contact_id", "data1",
            "photo_id", "display_name" };

    public static final String selection = null;

    public static final String[] selectionArgs = null;

    public static final String SORT_ORDER = null;
}
