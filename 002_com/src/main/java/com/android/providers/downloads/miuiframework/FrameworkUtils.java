/*
 * Holds no members; the private constructor keeps the class from being instantiated.
 */
package com.android.providers.downloads.miuiframework;

public final class FrameworkUtils {
    private FrameworkUtils() {
        // Do nothing
    }
}
