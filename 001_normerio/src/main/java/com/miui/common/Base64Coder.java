package com.miui.common;

import android.util.Base64;

/** Base64 for names that go into file names and URLs: the URL-safe alphabet, on one line. */
public class Base64Coder {
    private Base64Coder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
