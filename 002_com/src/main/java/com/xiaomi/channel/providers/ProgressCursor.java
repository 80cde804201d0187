/*
 * Wraps one integer progress value taken from TransmissionProgressProvider's map, so that content
 * resolver clients can read it through the standard Cursor interface.
 */
package com.xiaomi.channel.providers;

import android.database.AbstractCursor;

// Single-row cursor exposing one progress value.
class ProgressCursor extends AbstractCursor {
    final TransmissionProgressProvider provider;
    final int progress;

    ProgressCursor(TransmissionProgressProvider transmissionProgressProvider, int progress) {
        this.provider = transmissionProgressProvider;
        this.progress = progress;
    }

    @Override
    public String[] getColumnNames() {
        // The only column is "progress", so getColumnIndex("progress") gives 0.
        return new String[]{"progress"};
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public double getDouble(int column) {
        return 0.0d;
    }

    @Override
    public float getFloat(int column) {
        return 0.0f;
    }

    @Override
    public int getInt(int column) {
        // Ignores the column index and returns the stored value for any column; the other typed
        // getters return constants.
        return this.progress;
    }

    @Override
    public long getLong(int column) {
        return 0;
    }

    @Override
    public short getShort(int column) {
        return (short) 0;
    }

    @Override
    public String getString(int column) {
        return null;
    }

    @Override
    public boolean isNull(int column) {
        // Reports the value as present, so callers need no null check per column.
        return false;
    }
}
