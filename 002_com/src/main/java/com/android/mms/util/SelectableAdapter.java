package com.android.mms.util;

/**
 * An adapter that names the id under which the row at a position is selected.
 */
public interface SelectableAdapter {
    long getSelectionId(int position);
}
