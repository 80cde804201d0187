/*
 * Parses an index from a DataInput: a fixed four-byte tag, a version int that must be 1, an entry
 * count, then that many entries read by IndexEntry.read. A wrong tag or version throws IOException
 * before any entry is read.
 */
package miui.mihome.t9.pinyin;

import java.io.DataInput;
import java.io.IOException;
import java.util.Arrays;

class IndexFile {
    private static final byte[] FILE_TAG = new byte[]{73, 68, 70, 32};
    public IndexEntry[] entries;
    
    public IndexFile(int size) {
        entries = new IndexEntry[size];
    }
    
    public static IndexFile read(DataInput din) throws IOException {
        byte[] tag = new byte[FILE_TAG.length];
        for (int i = 0; i < tag.length; i++) {
            tag[i] = din.readByte();
        }
        if (!Arrays.equals(tag, FILE_TAG)) {
            throw new IOException("File tag unmatched, file may be corrupt");
        }
        // readInt takes four bytes in big-endian order, as DataInput defines.
        int version = din.readInt();
        if (version != 1) {
            throw new IOException("File version unmatched, please upgrade your reader");
        }
        int count = din.readInt();
        IndexFile indexFile = new IndexFile(count);
        for (int i = 0; i < count; i++) {
            indexFile.entries[i] = IndexEntry.read(din);
        }
        return indexFile;
    }
    
}
