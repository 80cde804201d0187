package com.miui.transfer.connection;

/** Hears that an import of unknown length began. */
public interface ImportStatusListener {
    void showIndeterminateProgress();
}
