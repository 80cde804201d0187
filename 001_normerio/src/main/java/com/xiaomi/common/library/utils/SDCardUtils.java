package com.xiaomi.common.library.utils;

import android.os.Environment;

public class SDCardUtils {
    /**
     * check if external SDCard storage is mounted and ready for read and write operation.
     * 
     * @return true if the external SDCard storage is mounted and it is ready for
     *         read-write operation, false otherwise.
     */
    public static boolean sdcardWriteable() {
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED yields true; a read-only mount reports its own state and falls
        // through to false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }
}
