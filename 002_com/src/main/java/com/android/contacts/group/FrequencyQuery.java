/*
 * Query parameters for reading each contact's id, last contact time, photo id and display name,
 * with no filter and the provider's default order.
 */
package com.android.contacts.group;

import android.net.Uri;

public final class FrequencyQuery {
    public static final Uri URI = miui.provider.ContactsUris.CONTENT_URI;

    public static final String[] projection = { "_id",
            "last_time_contacted", "photo_id", "display_name" };

    public static final String selection = null;

    public static final String[] selectionArgs = null;

    public static final String SORT_ORDER = null;
}
