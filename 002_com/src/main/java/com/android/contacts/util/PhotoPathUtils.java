package com.android.contacts.util;

import android.os.Environment;

import java.io.File;

/** Where the camera writes a contact photo that is being taken: the named file in the camera's folder. */
public final class PhotoPathUtils {
    private PhotoPathUtils() {
    }

    public static String photoFilePath(String fileName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }
}
