/*
 * Exposes a T9Cursor provider as an Android windowed cursor, fetching rows lazily. A fill runs
 * when the count is first needed or when a move lands outside the current window, and it asks the
 * provider to write rows starting at that position. The count is kept as -1 until a fill from row
 * 0 stores what the provider returns; replacing the window or a requery sets it back to -1.
 * Closing, and finalizing an unclosed cursor, hand the cursor back to the provider's reset.
 */
package com.android.providers.contacts.t9;

import android.database.AbstractWindowedCursor;
import android.database.CursorWindow;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class T9DataCursor extends AbstractWindowedCursor {
    private int mCount = -1;
    private final String mName;
    private final T9Cursor mProvider;
    private final String mQuery;
    private HashMap<String, Integer> mColumnIndexMap;

    public T9DataCursor(String queryText, T9Cursor provider, String name) {
        // Rejects null and empty query text alike; the provider's extras are copied into the
        // cursor once, here.
        if (TextUtils.isEmpty(queryText)) {
            throw new IllegalArgumentException("query object cannot be null");
        } else if (provider == null) {
            throw new IllegalArgumentException("provider object cannot be null");
        } else if (provider.getColumnNames() == null || provider.getColumnNames().length == 0) {
            throw new IllegalArgumentException("columns object cannot be null or empty");
        } else {
            mProvider = provider;
            mQuery = queryText;
            mName = name;
            setExtras(provider.getExtras());
        }
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        // A fill happens only when there is no window yet or the target row lies outside its
        // range; moves within the window reuse the rows already written.
        if (mWindow == null || newPosition < mWindow.getStartPosition() || newPosition >= mWindow.getStartPosition() + mWindow.getNumRows()) {
            fillWindow(newPosition);
        }
        return true;
    }

    @Override
    public int getCount() {
        if (mCount == -1) {
            fillWindow(0);
        }
        return mCount;
    }

    @Override
    public String[] getColumnNames() {
        return mProvider.getColumnNames();
    }

    @Override
    public int getColumnIndex(String columnName) {
        Integer index = null;
        // The name-to-index map is built once on first lookup; if column names repeat, the last
        // index wins, and names not present give -1.
        if (mColumnIndexMap == null) {
            String[] columns = getColumnNames();
            HashMap<String, Integer> map = new HashMap<>();
            int count = columns.length;
            for (int i = 0; i < count; i++) {
                map.put(columns[i], i);
            }
            mColumnIndexMap = map;
        }
        index = this.mColumnIndexMap.get(columnName);
        if (index != null) {
            return index.intValue();
        }
        return -1;
    }

    @Override
    public void close() {
        super.close();
        // The provider is reset after the window is released by super.close, so it can drop the
        // cursor from its listeners.
        mProvider.reset(this);
    }

    @Override
    public boolean requery() {
        boolean z = false;
        if (!isClosed()) {
            synchronized (this) {
                if (mWindow != null) {
                    mWindow.clear();
                }
                mPos = -1;
                mCount = -1;
                // When the provider refuses, the window is already cleared and the count reset, so
                // the cursor holds no rows until it is filled again.
                if (!this.mProvider.moveTo(this)) {
                    return z;
                }
            }
            try {
                z = super.requery();
            } catch (IllegalStateException e) {
                Log.w("DataCursor", "requery() failed " + e.getMessage(), e);
            }
        }
        return z;
    }

    @Override
    public void setWindow(CursorWindow window) {
        super.setWindow(window);
        // A new window makes the old count unreliable, so the next getCount refills from row 0.
        mCount = -1;
    }

    @Override
    protected void finalize() {
        try {
            if (!isClosed()) {
                close();
                Log.w("DataCursor", "Finalizing data cursor " + mName + ", which hass not been deactived or closed");
            }
        } finally {
            super.finalize();
        }
    }

    public void notifyDataChanged() {
        onChange(false);
    }

    private void fillWindow(int position) {
        long sTime = System.currentTimeMillis();
        clearOrCreateWindow(mName);
        // The extra reference keeps the window alive while the provider writes into it and is
        // dropped in finally even when the fill fails.
        this.mWindow.acquireReference();
        try {
            this.mWindow.setNumColumns(mProvider.getColumnNames().length);
            this.mWindow.setStartPosition(position);
            // An IllegalStateException is logged and passed on to the caller. On a fill from row 0,
            // the count then stays -1.
            int count = mProvider.fillWindow(this, position, mWindow);
            // Fills from later positions leave the stored count unchanged.
            if (position == 0) {
                mCount = count;
            }
        } catch (IllegalStateException e) {
            Log.w("DataCursor", "fillWindow() failed " + e.getMessage(), e);
            throw e;
        } finally {
            this.mWindow.releaseReference();
        }
        Log.v("DataCursor", "[" + (System.currentTimeMillis() - sTime) + "]ms to fillWindow");
    }
}
