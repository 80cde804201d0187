/*
 * Serves a ready-made list of call-log entries to a T9DataCursor by copying them row by row into a
 * CursorWindow, using the call-log projection's columns. The cursor cannot be repositioned through
 * moveTo. reset empties the list and takes the cursor off the depot's listener list under the
 * depot's lock.
 */
package com.android.providers.contacts.t9;

import android.database.CursorWindow;
import android.os.Bundle;

import java.util.ArrayList;

import miui.provider.T9CallLogProjection;

class CallLogWindowLoader implements T9Cursor {
    final T9CallLogDepot depot;
    final ArrayList<T9CallLogEntry> results;

    CallLogWindowLoader(T9CallLogDepot depot, ArrayList<T9CallLogEntry> results) {
        this.depot = depot;
        this.results = results;
    }

    @Override
    public boolean moveTo(T9DataCursor myData) {
        return false;
    }

    @Override
    public String[] getColumnNames() {
        return T9CallLogProjection.COLUMNS;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public void reset(T9DataCursor myData) {
        this.results.clear();
        synchronized (this.depot) {
            this.depot.listeners.remove(myData);
        }
    }

    @Override
    public int fillWindow(T9DataCursor myData, int rowIndex, CursorWindow cursorWindow) {
        int count = this.results.size();
        while (rowIndex < count) {
            if (cursorWindow.allocRow()) {
                T9CallLogDepot.fillWindowRow(cursorWindow, rowIndex, getColumnNames().length, (T9CallLogEntry) this.results.get(rowIndex));
                rowIndex++;
            } else {
                return this.results.size();
            }
        }
        return this.results.size();
    }
}
