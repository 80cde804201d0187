package com.xiaomi.mms.mx.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Contains file information that is written into the journal.
 */
final class Entry {
    final DiskCache2 cache;
    final String key;

    /** Lengths of this entry's files. */
    final long[] lengths;

    /** True if this entry has ever been published */
    boolean readable;

    /** The ongoing edit or null if this entry is not being edited. */
    Editor currentEditor;

    /** The sequence number of the most recently committed edit to this entry. */
    long sequenceNumber;

    Entry(DiskCache2 cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
    }

    /**
     * Each length is prefixed by a space, e.g. {10123, 42} gives " 10123 42", ready to follow the
     * key on a journal line.
     */
    public String getLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }

    /**
     * Set lengths using decimal numbers like "10123".
     * @param strings string values
     */
    final void setLengths(String[] strings) throws IOException {
        // A wrong count or an unparsable number is reported as a bad journal line.
        if (strings.length != cache.valueCount) {
            throw invalidLengths(strings);
        }

        try {
            for (int i = 0; i < strings.length; i++) {
                lengths[i] = Long.parseLong(strings[i]);
            }
        } catch (NumberFormatException e) {
            throw invalidLengths(strings);
        }
    }

    /**
     * Always throws, so the callers' throw statements are never reached; the return type only lets
     * them be written as throw.
     */
    private IOException invalidLengths(String[] strings) throws IOException {
        throw new IOException("unexpected journal line: " + Arrays.toString(strings));
    }

    public File getCleanFile(int index) {
        return new File(cache.directory, key + "." + index);
    }

    /**
     * Clean and dirty names differ only by ".tmp": key "a", index 0 gives "a.0" and "a.0.tmp".
     */
    public File getDirtyFile(int index) {
        return new File(cache.directory, key + "." + index + ".tmp");
    }

}
