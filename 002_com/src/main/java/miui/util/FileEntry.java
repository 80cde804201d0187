/*
 * Describes a region of a file by offset and length, read from a stream as two consecutive longs.
 */
package miui.util;

import java.io.DataInput;
import java.io.IOException;

class FileEntry {
    long length;
    long offset;

    FileEntry(long offset, long length) {
        this.offset = offset;
        this.length = length;
    }

    static FileEntry readFrom(DataInput in) throws IOException {
        // Offset is read into a local first so it is consumed before length, matching the stream
        // layout.
        long _offset = in.readLong();
        return new FileEntry(_offset, in.readLong());
    }
}
