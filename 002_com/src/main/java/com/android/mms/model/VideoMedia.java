package com.android.mms.model;

import android.content.Context;
import android.net.Uri;

/** A video of a message. */
public class VideoMedia extends MediaModel {
    public VideoMedia(Context context, Uri uri, String contentType) {
        super(context, uri, contentType);
    }
}
