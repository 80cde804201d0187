package com.android.mms.model;

import android.content.Context;
import android.net.Uri;

/** A sound of a message. */
public class AudioModel extends MediaModel {
    public AudioModel(Context context, Uri uri, String contentType) {
        super(context, uri, contentType);
    }
}
