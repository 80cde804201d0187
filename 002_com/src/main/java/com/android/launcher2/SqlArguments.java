package com.android.launcher2;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The table and the where clause that a LauncherProvider uri names: content://AUTHORITY/TABLE is
 * the whole table (with the caller's where), content://AUTHORITY/TABLE/ID one row. A "join"
 * query parameter (e.g. " JOIN screens ON ...") is kept in join, to be joined as given.
 */
class SqlArguments {
    public final String table;
    public final String join;
    public final String where;
    public final String[] args;

    SqlArguments(Uri uri, String where, String[] args) {
        int segments = uri.getPathSegments().size();
        String table = uri.getPathSegments().get(0);
        this.join = uri.getQueryParameter("join");
        this.table = table;
        if (segments == 1) {
            this.where = where;
            this.args = args;
        } else if (segments != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (!TextUtils.isEmpty(where)) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        } else {
            this.where = "_id=?";
            this.args = new String[] { String.valueOf(ContentUris.parseId(uri)) };
        }
    }

    SqlArguments(Uri uri) {
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        this.table = uri.getPathSegments().get(0);
        this.join = null;
        this.where = null;
        this.args = null;
    }
}
