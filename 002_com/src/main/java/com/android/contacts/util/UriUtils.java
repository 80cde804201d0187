package com.android.contacts.util;

import android.net.Uri;

/** Helpers for URIs stored as strings in the provider's columns. */
public class UriUtils {
    private UriUtils() {
    }

    /** A null column stays null; anything else is parsed. */
    public static Uri parseUriOrNull(String uriString) {
        return uriString == null ? null : Uri.parse(uriString);
    }
}
