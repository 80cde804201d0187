package com.android.contacts.sql;

import android.database.DatabaseUtils;

/** Builders of selections for the contacts app's queries. */
public final class SqlUtils {
    private SqlUtils() {
    }

    /**
     * "column IN ('v1','v2',...)" over values[start, end), each value escaped as an SQL string
     * literal (the callers pass the selection with no arguments).
     */
    public static String buildInSelection(String column, String[] values, int start, int end) {
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        for (int i = start; i < end; i++) {
            if (i > start) {
                sb.append(',');
            }
            DatabaseUtils.appendEscapedSQLString(sb, values[i]);
        }
        return sb.append(')').toString();
    }
}
