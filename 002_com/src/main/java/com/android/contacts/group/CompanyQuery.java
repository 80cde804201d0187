/*
 * Query parameters for reading each contact's id, company, photo id and display name; null
 * selection, arguments and sort mean no filter and the provider's default order.
 */
package com.android.contacts.group;

import android.net.Uri;

import miui.provider.ContactsUris;

public final class CompanyQuery {
    public static final Uri URI = ContactsUris.CONTENT_URI;

    public static final String[] projection = { "_id", "company", "photo_id",
            "display_name" };

    public static final String selection = null;

    public static final String[] selectionArgs = null;

    public static final String SORT_ORDER = null;
}
