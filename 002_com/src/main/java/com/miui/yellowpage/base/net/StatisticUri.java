/*
 * Holds the content URI of the statistic table that StatisticRecordTask inserts into and
 * StatisticReporter reads and deletes from.
 */
package com.miui.yellowpage.base.net;

import android.net.Uri;

public class StatisticUri {
    public static final Uri CONTENT_URI = Uri.parse("content://miui.yellowpage/statistic");
}
