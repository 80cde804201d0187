package com.xiaomi.mms.mx.cache;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Edits the values for an entry.
 */
public final class Editor {
    final Entry entry;
    final DiskCache2 cache;
    boolean hasErrors;

    Editor(DiskCache2 cache, Entry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    /**
     * Returns an output stream that writes the value at {@code index}
     * to the entry's dirty file.
     */
    public OutputStream newOutputStream(int index) throws FileNotFoundException {
        synchronized (cache) {
            // Only the editor currently registered on the entry may open streams; an editor whose
            // edit has already completed or been replaced is rejected.
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            return new OperationListener(this, new FileOutputStream(entry.getDirtyFile(index)));
        }
    }

    /**
     * Commits this edit. If writing failed, the edit is completed as
     * unsuccessful and the entry is removed.
     */
    public void commit() throws IOException {
        // A failed write is never published: the edit completes as unsuccessful and the key is
        // then removed.
        if (hasErrors) {
            cache.completeEdit(this, false);
            cache.remove(entry.key, false); // The previous entry is stale.
        } else {
            cache.completeEdit(this, true);
        }
    }

    /**
     * Aborts this edit.
     */
    public void abort() throws IOException {
        cache.completeEdit(this, false);
    }
}
