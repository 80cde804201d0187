/*
 * Parses a table file header. It reads a four-byte tag that must match fileTag, an int version
 * that must be 1 and an int entry count, then that many entries through FileEntry.readFrom. Each
 * check throws IOException, so a returned TableFile always passed all three checks.
 */
package miui.util;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class TableFile {
    private static final byte[] fileTag = new byte[]{(byte) 73, (byte) 68, (byte) 70, (byte) 32};
    public FileEntry[] entries;

    public TableFile(int count) {
        this.entries = new FileEntry[count];
    }

    public static TableFile read(DataInput in) throws IOException {
        byte[] tag = new byte[fileTag.length];
        for (int i = 0; i < tag.length; i++) {
            tag[i] = in.readByte();
        }
        // A wrong tag throws after only the four tag bytes have been consumed.
        if (Arrays.equals(tag, fileTag)) {
            int version = in.readInt();
            if (version != 1) {
                throw new IOException("File version unmatched, please upgrade your reader");
            }
            int count = in.readInt();
            // A negative count is rejected before any entry is read. A count of 0 gives an empty
            // entries array.
            if (count < 0) {
                throw new IOException("Invalid entry count: " + count);
            }
            List<FileEntry> entries = new ArrayList<FileEntry>();
            for (int i2 = 0; i2 < count; i2++) {
                entries.add(FileEntry.readFrom(in));
            }
            // The array is sized from the list, so toArray fills it in place rather than
            // allocating a new one.
            TableFile file = new TableFile(entries.size());
            entries.toArray(file.entries);
            return file;
        }
        throw new IOException("File tag unmatched, file may be corrupt");
    }
}
