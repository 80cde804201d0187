package com.android.mms.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** A picture of a message. */
public class ImageMedia extends MediaModel {
    public ImageMedia(Context context, Uri uri, String contentType) {
        super(context, uri, contentType);
    }

    /** The picture as a drawable; an empty one when it cannot be decoded. */
    public Drawable getDrawable() {
        Bitmap bitmap = null;
        try (InputStream in = mContext.getContentResolver().openInputStream(getUri())) {
            if (in != null) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        return new BitmapDrawable(mContext.getResources(), bitmap);
    }
}
