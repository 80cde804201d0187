package com.miui.cloudservice.contacts;

import android.net.Uri;

/** Helpers of the contact and call log sync for the provider rows they write. */
public class ContactDataUtils {
    /**
     * The URI marked as written by the sync adapter, so that the provider leaves the rows'
     * dirty flags alone and does not sync the change back.
     */
    public static Uri addCallerIsSyncAdapterParameter(Uri uri) {
        return uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
    }
}
