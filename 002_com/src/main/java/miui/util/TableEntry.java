/*
 * Holds a count, a maximum index and a file offset read from a fixed 16-byte record.
 */
package miui.util;

import java.io.DataInput;
import java.io.IOException;

class TableEntry {
    int count;
    int mMaxIndex;
    long mOffset;

    TableEntry(int count, int maxIndex, long offset) {
        this.count = count;
        this.mMaxIndex = maxIndex;
        this.mOffset = offset;
    }

    /**
     * Field order in the stream: count int, max index int, then offset long.
     */
    static TableEntry read(DataInput in) throws IOException {
        int count = in.readInt();
        int maxIndex = in.readInt();
        long offset = in.readLong();
        return new TableEntry(count, maxIndex, offset);
    }
}
