/*
 * Exposes a native UUID getter; its library is loaded once, when the class is initialized.
 */
package com.miui.yellowpage.utils;

import android.content.Context;

public class KeyGen {
    static {
        try {
            System.loadLibrary("keygen_jni");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static native String getUUID(Context context);
}
