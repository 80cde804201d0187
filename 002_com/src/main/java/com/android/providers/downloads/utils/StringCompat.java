package com.android.providers.downloads.utils;

public class StringCompat {

    private static boolean isEmptyInternal(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Returns true for null, empty or whitespace-only strings.
     */
    public static boolean isEmpty(String value) {
        // The null check short-circuits, so trim() is never called on null.
        return isEmptyInternal(value) || isEmptyInternal(value.trim());
    }
}
