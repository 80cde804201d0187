package com.android.mms.audio;

import com.xiaomi.mms.mx.app.AppGlobals;

import java.io.File;

/**
 * Where voice messages' files are kept.
 */
public class AudioHelper {
    /**
     * The app's own "audio" folder, made when missing.
     */
    public static String getAudioDir() {
        File dir = new File(AppGlobals.getApplication().getFilesDir(), "audio");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
