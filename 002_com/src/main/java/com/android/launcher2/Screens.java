package com.android.launcher2;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Screens
    implements BaseColumns
{

    public static final Uri CONTENT_URI = Uri.parse((new StringBuilder()).append("content://").append("com.miui.selterix.launcher2.settings").append("/screens").toString());
}
