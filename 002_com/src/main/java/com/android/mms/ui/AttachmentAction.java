package com.android.mms.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * One part of a received multimedia message as the message screens show it: its kind (0 text,
 * 1 image, 2 video, 3 audio, 4 contact card, 5 any other file; -1 for the SMIL layout itself,
 * which is not shown), its text, and the intent that opens it.
 */
public class AttachmentAction {
    private final Context mContext;
    private final Uri mUri;
    private final String mContentType;
    private final String mText;
    private final byte[] mContentLocation;
    private final int mType;

    public AttachmentAction(Context context, Uri uri, String contentType, String text, String contentLocation) {
        mContext = context;
        mUri = uri;
        mContentType = contentType == null ? "" : contentType.toLowerCase();
        mText = text;
        mContentLocation = contentLocation == null ? null : contentLocation.getBytes();
        mType = typeOf(mContentType);
    }

    static int typeOf(String contentType) {
        if (contentType.equals("application/smil")) {
            return -1;
        } else if (contentType.startsWith("text/x-vcard") || contentType.equals("text/vcard")) {
            return 4;
        } else if (contentType.startsWith("text/")) {
            return 0;
        } else if (contentType.startsWith("image/")) {
            return 1;
        } else if (contentType.startsWith("video/")) {
            return 2;
        } else if (contentType.startsWith("audio/") || contentType.equals("application/ogg")) {
            return 3;
        }
        return 5;
    }

    public int getType() {
        return mType;
    }

    public String getText() {
        return mText;
    }

    public Uri getUri() {
        return mUri;
    }

    public byte[] getContentLocation() {
        return mContentLocation;
    }

    /** Opens the part in the app that views its content type. */
    public Intent getIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(mUri, mContentType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** The image scaled down to about width x height, or null when it can't be read. */
    public Drawable getThumbnail(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!decode(options)) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap[] bitmap = new Bitmap[1];
        try (InputStream in = mContext.getContentResolver().openInputStream(mUri)) {
            bitmap[0] = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        return bitmap[0] == null ? null : new BitmapDrawable(mContext.getResources(), bitmap[0]);
    }

    private boolean decode(BitmapFactory.Options options) {
        try (InputStream in = mContext.getContentResolver().openInputStream(mUri)) {
            BitmapFactory.decodeStream(in, null, options);
            return options.outWidth > 0;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
