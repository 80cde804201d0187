/*
 * Loads the patcher native library once per process and exposes a native call that applies a patch
 * file to an old file to produce a new one. The constructor first tries the standard library
 * search path, then the app's private "lib" directory. If both fail and an extra directory is
 * configured, it asks InitialJniLibUtils to copy the bundled library into that directory and loads
 * from the private directory again.
 */
package com.miui.mihome.versioncheck;

import android.content.Context;
import android.text.TextUtils;

import com.miui.versioncheck.InitialJniLibUtils;
import com.miui.versioncheck.InjectProperties;

import java.io.File;

public class Patcher {
    /**
     * Shared by all instances and set only after a load succeeds, so a failed attempt is retried
     * by the next constructor.
     */
    private static boolean sHasLoaded;
    private static final String PATCHER_JNI_LIB_NAME = "libpatcher_jni.so";

    public Patcher(Context context) {
        if (!sHasLoaded) {
            try {
                // Strips the "lib" prefix and ".so" suffix to give "patcher_jni", because
                // loadLibrary takes the bare name.
                System.loadLibrary(PATCHER_JNI_LIB_NAME.substring("lib".length(),
                        PATCHER_JNI_LIB_NAME.length() - ".so".length()));
                sHasLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                File libFile = context.getDir("lib",
                        Context.MODE_PRIVATE);
                String libPath = libFile.getAbsolutePath();
                try {
                    System.load(libPath + File.separator + PATCHER_JNI_LIB_NAME);
                    sHasLoaded = true;
                } catch (UnsatisfiedLinkError e1) {
                    // With no extra directory the constructor returns with the flag still false.
                    if (!TextUtils.isEmpty(InjectProperties.EXTRA_LIB_DIR_PATH)) {
                        InitialJniLibUtils.copyBuiltInJniLibFile(context,
                                InjectProperties.EXTRA_LIB_DIR_PATH, PATCHER_JNI_LIB_NAME, true);
                        System.load(libPath + File.separator + PATCHER_JNI_LIB_NAME);
                        sHasLoaded = true;
                    }
                }
            }
        }
    }

    /**
     * Needs a constructor to have loaded the library first; otherwise the call throws
     * UnsatisfiedLinkError.
     */
    public native int applyPatch(String oldFilename, String newFilename, String patchFilename);

}
