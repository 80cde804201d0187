/*
 * Loads a native image library from the theme storage lib directory and forwards the blur calls to
 * it. The blur calls do their work only after a successful init; before that, or after a failed
 * load, both fastBlur overloads return silently.
 */
package com.android.launcher2.jni;

import android.graphics.Bitmap;
import android.util.Log;

import com.miui.home.prefs.ThemeStorage;
import com.miui.mihome.InitialUtils;
import com.miui.mihome.MiHomeApplication;

import java.io.File;

import ming.util.VersionManager;

public final class ImageUtils {
    private static String TAG = "ImageUtils";
    /**
     * Set only when System.load returns without error, and stays false on older platforms or when
     * both load attempts fail.
     */
    static boolean sLoadSuccess = false;
    
    public static void init() {
        if (VersionManager.isLaterThanHoneycombMR2()) {
            try {
                System.load(ThemeStorage.getLibDir() + File.separator + "libimageutils_jni.so");
                Log.i(TAG, "load libimageutils_jni.so successed!");
                sLoadSuccess = true;
            } catch (UnsatisfiedLinkError e) {
                // After the first load fails, copyJniLib is called and the same path is loaded
                // once more; a second failure is only logged.
                try {                   
                    InitialUtils.copyJniLib(MiHomeApplication.getInstance(), "libimageutils_jni.so", true);
                    System.load(ThemeStorage.getLibDir() + File.separator + "libimageutils_jni.so");  
                    sLoadSuccess = true;
                } catch (UnsatisfiedLinkError e1) {
                    Log.e(TAG, "load libimageutils_jni.so failed", e1);
                }
            }
        }
    }

    private static native void native_fastBlur(int[] pix, int width, int height, int[] mask, int radius);
    public static void fastBlur(int[] pix, int width, int height, int[] mask, int radius) {
        // Without the library, pix is left unchanged and the caller gets no error signal.
        if (sLoadSuccess){
            native_fastBlur(pix, width, height, mask, radius);
        }
    }
    
    private static native void native_fastBlur(Bitmap src, Bitmap dest, int radius);
    public static void fastBlur(Bitmap src, Bitmap dest, int radius) {
        // Likewise, dest is left unchanged if the library is not loaded.
        if (sLoadSuccess) {
            native_fastBlur(src, dest, radius);
        }
    }
    
}
