/*
 * Loads the native audio library and converts AMR files to PCM through its native method. The
 * static block tries the system library path first; initAudioLib is the fallback, loading from the
 * app's private "lib" directory and, if that fails, copying the library out of assets and loading
 * again. sHasLoaded is shared by both paths. The library must be loaded before transToPcm is
 * called, or the native call fails with UnsatisfiedLinkError.
 */
package com.android.mms.audio;

import android.content.Context;
import android.util.Log;

import com.miui.mihome.AssetCopier;
import com.xiaomi.common.library.CommonConstants;

import java.io.File;
import java.io.FileNotFoundException;

public class AmrExtractor {
    private static final String TAG = "AmrExtractor.RICH";

    private native static void amrToPcm(final String inputPath,
            final String outputPath);

    private static final String AUDIO_JNI_LIB_NAME = "libaudio.so";
    /**
     * Once true, initAudioLib returns at once; it stays false after every failed attempt, so later
     * calls retry.
     */
    private static boolean sHasLoaded = false;
    static {
        try {
            // A failure here is only printed, so the class still loads and initAudioLib can try
            // the fallback.
            System.loadLibrary("audio");
            sHasLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static void initAudioLib(Context context) {
        if (sHasLoaded) {
            return;
        }

        File libDir = context.getDir("lib", Context.MODE_PRIVATE);
        String libPath = libDir.getAbsolutePath();

        try {
            System.load(libPath + File.separator + AUDIO_JNI_LIB_NAME);
            sHasLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            try {
                // Copy the library into the lib dir and try again
                AssetCopier.assertsToData(context, AUDIO_JNI_LIB_NAME, true);
                System.load(libPath + File.separator + AUDIO_JNI_LIB_NAME);
                sHasLoaded = true;
            } catch (Exception ex) {
                Log.i(TAG, "can not load audio.so", ex);
            } catch (UnsatisfiedLinkError ex) {
                Log.i(TAG, "can not load audio.so", ex);
            }
        }
    }

    public static void transToPcm(String inputPath, String outputPath)
            throws FileNotFoundException {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "AmrExtractor transToPcm ..............input=" + inputPath);
            Log.i(TAG, "AmrExtractor transToPcm ..............output=" + outputPath);
        }
        // Only the input is checked; nothing here checks the output path.
        if (!new File(inputPath).exists()) {
            throw new FileNotFoundException();
        }
        amrToPcm(inputPath, outputPath);
    }

}
