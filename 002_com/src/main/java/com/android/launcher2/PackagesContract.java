/*
 * Holds the content URI for the packages table of the launcher settings provider, along with the
 * standard BaseColumns names.
 */
package com.android.launcher2;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PackagesContract implements BaseColumns
{
    public static final Uri CONTENT_URI;
    
    static {
        CONTENT_URI = Uri.parse("content://com.miui.selterix.launcher2.settings/packages");
    }
}
