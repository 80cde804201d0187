package com.android.mms.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.IOException;
import java.io.InputStream;

/**
 * One media part of a message: where its bytes are (a part of the app's MMS store, or a picked
 * file) and their content type.
 */
public class MediaModel {
    protected final Context mContext;
    private final Uri mUri;
    private final String mContentType;

    public MediaModel(Context context, Uri uri, String contentType) {
        mContext = context;
        mUri = uri;
        mContentType = contentType;
    }

    /** The media part for a content type: image, video or audio; any other type is kept as is. */
    public static MediaModel create(Context context, Uri uri, String contentType) {
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("image/")) {
            return new ImageMedia(context, uri, contentType);
        } else if (type.startsWith("video/")) {
            return new VideoMedia(context, uri, contentType);
        } else if (type.startsWith("audio/") || type.equals("application/ogg")) {
            return new AudioModel(context, uri, contentType);
        }
        return new MediaModel(context, uri, contentType);
    }

    public Uri getUri() {
        return mUri;
    }

    public String getContentType() {
        return mContentType;
    }

    /** OMA DRM content (forward-locked or combined delivery) is shown as locked. */
    public boolean isDrmProtected() {
        return mContentType != null && mContentType.startsWith("application/vnd.oma.drm");
    }

    /** The size of the bytes in bytes, 0 when they cannot be read. */
    public int getSize() {
        Cursor c = null;
        try {
            c = mContext.getContentResolver().query(mUri, new String[] { OpenableColumns.SIZE }, null, null, null);
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getInt(0);
            }
        } catch (RuntimeException e) {
            // Not a provider that knows sizes: count the bytes below.
        } finally {
            if (c != null) {
                c.close();
            }
        }
        int size = 0;
        try (InputStream in = mContext.getContentResolver().openInputStream(mUri)) {
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    size += n;
                }
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
        return size;
    }
}
