package com.android.contacts.util;

import android.content.Context;

import java.io.File;

/** Where the full-size crop of a contact photo is kept: one JPEG a photo key, in the app's files. */
public final class PhotoFileUtils {
    private PhotoFileUtils() {
    }

    /** The path of the key's large photo; its folder is made if missing. */
    public static String getLargePhotoPath(Context context, String key) {
        File dir = new File(context.getFilesDir(), "photos");
        dir.mkdirs();
        return new File(dir, key).getPath();
    }
}
