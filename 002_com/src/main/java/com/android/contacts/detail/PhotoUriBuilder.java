/*
 * Builds the content URI for one photo of one stream item.
 */
package com.android.contacts.detail;

import android.content.ContentUris;
import android.net.Uri;

import com.android.contacts.util.StreamItemEntry;
import com.android.contacts.util.StreamItemPhotoEntry;

public class PhotoUriBuilder {
    public final StreamItemEntry account;
    public final StreamItemPhotoEntry data;

    public PhotoUriBuilder(StreamItemEntry account, StreamItemPhotoEntry data) {
        this.account = account;
        this.data = data;
    }

    /**
     * The URI is the stream items CONTENT_URI, then the stream item's id, the path "photo", and
     * the photo's id. For stream item 7 and photo 3, the URI ends in /7/photo/3.
     */
    public Uri getPhotoUri() {
        final Uri.Builder builder = miui.provider.StreamItemsContract.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, account.getId());
        builder.appendPath("photo");
        ContentUris.appendId(builder, data.getId());
        return builder.build();
    }
}
