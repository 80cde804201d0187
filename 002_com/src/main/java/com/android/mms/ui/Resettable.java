package com.android.mms.ui;

/**
 * A single-method hook; each implementer decides what reset() restores.
 */
public interface Resettable {
    void reset();
}
