/*
 * Restricts content values to a set of column names and loads that column set from a content URI,
 * both by handing the work to MessageValueMapper.
 */
package com.xiaomi.mms.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import mms.values.MessageValueMapper;

import java.util.Set;

public class DatabaseFilterUtils {
    public static ContentValues filterValues(Context context, ContentValues contentValues, Set<String> set) {
        return MessageValueMapper.normalizeValues(MessageValueMapper.retainColumns(contentValues, set));
    }

    /**
     * Static and synchronized, so it locks the class and concurrent column-set loads run one at a
     * time.
     */
    public static synchronized Set<String> loadFilterSet(Context context, Uri uri) {
        return MessageValueMapper.queryColumnNames(context, uri);
    }
}
