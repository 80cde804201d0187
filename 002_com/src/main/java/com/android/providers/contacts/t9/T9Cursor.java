/*
 * Declares what a result source offers a T9DataCursor: column names, extras, moving to its
 * position, resetting it and filling a window.
 */
package com.android.providers.contacts.t9;

import android.database.CursorWindow;
import android.os.Bundle;

public interface T9Cursor {
    int fillWindow(T9DataCursor t9DataCursor, int i, CursorWindow cursorWindow);

    String[] getColumnNames();

    Bundle getExtras();

    boolean moveTo(T9DataCursor t9DataCursor);

    void reset(T9DataCursor t9DataCursor);
}
