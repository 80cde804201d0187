/*
 * Loader result that wraps a Cursor. It counts as holding data only while the cursor is set and
 * still open, and a copy shares the same cursor object instead of opening a new one.
 */
package com.miui.yellowpage.ui;

import android.database.Cursor;

import com.miui.yellowpage.request.BaseResult;

class CursorResult extends BaseResult {
    Cursor cursor;
    final DialogHost outer;

    CursorResult(DialogHost dialogHost) {
        super();
        outer = dialogHost;
    }

    @Override
    public boolean hasData() {
        return (this.cursor == null || this.cursor.isClosed()) ? false : true;
    }

    @Override
    public BaseResult copy() {
        CursorResult copy = new CursorResult(outer);
        copy.cursor = this.cursor;
        return copy;
    }
}
