package com.android.providers.downloads.utils;

import java.util.Locale;

/**
 * Compatibility layer on {@link android.content.Intent}.
 */
public class IntentCompat {

    /**
     * Trims and lowercases the MIME type and drops any parameters after ';'.
     */
    public static String normalizeMimeType(String mimeType) {
        // A null MIME type is returned as null, not as an empty string.
        if (mimeType == null) {
            return null;
        }

        // Locale.US keeps lowercasing independent of the device locale, so the same input always
        // gives the same result.
        mimeType = mimeType.trim().toLowerCase(Locale.US);

        final int semicolonIndex = mimeType.indexOf(';');
        // Example: "Text/HTML; charset=UTF-8" becomes "text/html".
        if (semicolonIndex != -1) {
            mimeType = mimeType.substring(0, semicolonIndex);
        }
        return mimeType;
    }
}
