/*
 * Base for tasks that load a result from a local database. doInBackground queries a cursor, parses
 * it, and merges it with the host's current result. By default the newly parsed data replaces the
 * old, and subclasses can override mergeResults to change that.
 */
package com.xiaomi.market.loader;

import android.database.Cursor;

import com.xiaomi.market.data.Copyable;

public abstract class LocalDbLoader<T extends Copyable> extends LoaderTask<T> {
    final AsyncLoader dbHost;

    protected LocalDbLoader(AsyncLoader host) {
        super(host);
        this.dbHost = host;
    }

    @Override
    protected T doInBackground(Void... arg0) {
        Cursor cursor = queryCursor();
        T result = parseCursor(cursor);
        return mergeResults((T) dbHost.result, result);
    }

    protected abstract Cursor queryCursor();

    protected abstract T parseCursor(Cursor cursor);

    protected T mergeResults(T base, T append) {
        return append;
    }
}
