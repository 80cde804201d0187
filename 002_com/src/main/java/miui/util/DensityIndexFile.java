/*
 * Static helpers for reading index data: one signed integer of 1, 2, 4 or 8 bytes widened to long,
 * plus error logging to standard error.
 */
package miui.util;

import java.io.DataInput;
import java.io.IOException;

public abstract class DensityIndexFile {
    /**
     * Narrower reads are sign-extended, so a single byte 0xFF yields -1; any other size throws
     * IOException.
     */
    static long readSized(DataInput in, int size) throws IOException {
        switch (size) {
            case 1:
                return (long) in.readByte();
            case 2:
                return (long) in.readShort();
            case 4:
                return (long) in.readInt();
            case 8:
                return in.readLong();
            default:
                throw new IOException("Unsupport size " + size);
        }
    }

    static void loge(String msg) {
        System.err.println("DensityIndexFile: " + msg);
    }
}
