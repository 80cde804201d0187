package com.xiaomi.market.loader;

import android.database.Cursor;

import com.xiaomi.market.data.ResultData;

/**
 * Base for tasks that read from a local provider. doInBackground queries, parses, and then merges
 * with the host's current result, all on the background thread.
 */
public abstract class LocalDbLoader extends LoaderTask {
    final AsyncLoader dbHost;

    protected LocalDbLoader(AsyncLoader host) {
        super(host);
        this.dbHost = host;
    }

    @Override
    protected ResultData doInBackground(Void... arg0) {
        Cursor cursor = queryCursor();
        ResultData result = parseCursor(cursor);
        return mergeResults(dbHost.result, result);
    }

    protected abstract Cursor queryCursor();

    protected abstract ResultData parseCursor(Cursor cursor);

    /**
     * By default the new data replaces base entirely.
     */
    protected ResultData mergeResults(ResultData base, ResultData append) {
        return append;
    }
}
