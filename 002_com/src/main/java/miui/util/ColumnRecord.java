/*
 * Reads typed column values from a RandomAccessFile. read parses a fixed header that gives the
 * column's type and the byte widths of its stored lengths and offsets. readValues reads one scalar
 * in place, or an array of variable-length values. readValue finds each variable-length value
 * through an offset table, and the widths are read with DensityIndexFile.readSized. String
 * decoding borrows one static scratch buffer that all instances share under a class-level lock.
 */
package miui.util;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

class ColumnRecord {
    /**
     * Single shared scratch array. It is null while a caller holds it, so a second caller in the
     * meantime is given a fresh array of its own.
     */
    static byte[] bufferPool = new byte[1024];
    byte flag;
    byte lengthSize;
    long mOffset;
    byte offsetSize;
    byte type;

    // Takes the shared buffer out of the pool, growing it if it is too small.
    static byte[] acquireBuffer(int required) {
        byte[] buffer;
        synchronized (ColumnRecord.class) {
            if (bufferPool == null || bufferPool.length < required) {
                bufferPool = new byte[required];
            }
            buffer = bufferPool;
            // Clearing the pool hands this array to one caller only; the array comes back through
            // releaseBuffer.
            bufferPool = null;
        }
        return buffer;
    }

    static void releaseBuffer(byte[] buffer) {
        synchronized (ColumnRecord.class) {
            // Keeps whichever array is larger, so the pooled size only grows. A null argument
            // leaves the pool unchanged.
            if (buffer != null && (bufferPool == null || bufferPool.length < buffer.length)) {
                bufferPool = buffer;
            }
        }
    }

    ColumnRecord(byte type, byte flag, byte lengthSize, byte offsetSize, long offset) {
        this.type = type;
        this.flag = flag;
        this.lengthSize = lengthSize;
        this.offsetSize = offsetSize;
        this.mOffset = offset;
    }

    // Makes sure a length read from the file fits in the bytes that are left in it.
    private static int checkedLength(RandomAccessFile file, long length, int elementSize) throws IOException {
        long remaining = file.length() - file.getFilePointer();
        // The product fits in a long because length is capped at Integer.MAX_VALUE and the element
        // sizes used here are at most 8. For example, 10 ints need at least 40 bytes left after
        // the file pointer.
        if (length < 0 || length > Integer.MAX_VALUE || length * elementSize > remaining) {
            throw new IOException("Invalid value length: " + length);
        }
        return (int) length;
    }

    /**
     * Header layout: type, flag, length width and offset width, one byte each, then an 8-byte
     * offset, 12 bytes in all.
     */
    static ColumnRecord read(DataInput in) throws IOException {
        byte type = in.readByte();
        byte flag = in.readByte();
        byte lengthSize = in.readByte();
        byte offsetSize = in.readByte();
        return new ColumnRecord(type, flag, lengthSize, offsetSize, in.readLong());
    }

    Object readValue(RandomAccessFile file, int index) throws IOException {
        Object result = null;
        byte[] buffer = null;
        // The offset table starts at the current position. Each slot is offsetSize bytes wide and
        // holds an offset relative to this base. For example, with base 100, offsetSize 2 and
        // index 3, the slot is read at 106, and a stored offset of 40 lands on 140.
        long basePointer = file.getFilePointer();
        // Reads the value's offset from the offset table, then jumps to it.
        if (index != 0) {
            // Slot 0 sits at the base itself, so the seek is needed only for later slots.
            file.seek(basePointer + ((long) (this.offsetSize * index)));
        }
        file.seek(DensityIndexFile.readSized(file, this.offsetSize) + basePointer);
        switch (this.type) {
            // The string is read into the pooled buffer and decoded with the platform default
            // charset. The buffer returns to the pool after the switch.
            case (byte) 4:
                int length = checkedLength(file, DensityIndexFile.readSized(file, this.lengthSize), 1);
                buffer = acquireBuffer(length);
                file.readFully(buffer, 0, length);
                result = new String(buffer, 0, length);
                break;
            // Types 5 to 8 are arrays of byte, short, int and long. The stored length counts
            // elements, and each element is read big-endian.
            case (byte) 5:
                byte[] byteResult = new byte[checkedLength(file, DensityIndexFile.readSized(file, this.lengthSize), 1)];
                file.readFully(byteResult);
                result = byteResult;
                break;
            case (byte) 6:
                short[] shortResult = new short[checkedLength(file, DensityIndexFile.readSized(file, this.lengthSize), 2)];
                for (int i = 0; i < shortResult.length; i++) {
                    shortResult[i] = file.readShort();
                }
                result = shortResult;
                break;
            case (byte) 7:
                int[] intResult = new int[checkedLength(file, DensityIndexFile.readSized(file, this.lengthSize), 4)];
                for (int i2 = 0; i2 < intResult.length; i2++) {
                    intResult[i2] = file.readInt();
                }
                result = intResult;
                break;
            case (byte) 8:
                long[] longResult = new long[checkedLength(file, DensityIndexFile.readSized(file, this.lengthSize), 8)];
                for (int i3 = 0; i3 < longResult.length; i3++) {
                    longResult[i3] = file.readLong();
                }
                result = longResult;
                break;
        }
        // For every type other than 4 the buffer is still null, so this call does nothing. Unknown
        // types return null, after the seeks have already moved the pointer.
        releaseBuffer(buffer);
        return result;
    }

    /**
     * Types 0 to 3 read one scalar at the current position. Types 4 to 8 start with an int count
     * that sizes the array, and readValue fills slot 0. Any other type returns null.
     */
    Object[] readValues(RandomAccessFile file) throws IOException {
        Object[] result = null;
        switch (this.type) {
            case (byte) 0:
                return new Object[]{Byte.valueOf(file.readByte())};
            case (byte) 1:
                return new Object[]{Short.valueOf(file.readShort())};
            case (byte) 2:
                return new Object[]{Integer.valueOf(file.readInt())};
            case (byte) 3:
                return new Object[]{Long.valueOf(file.readLong())};
            case (byte) 4:
            case (byte) 5:
            case (byte) 6:
            case (byte) 7:
            case (byte) 8:
                // The count is checked with element size 1, so it can never exceed the bytes left
                // in the file.
                result = new Object[checkedLength(file, file.readInt(), 1)];
                result[0] = readValue(file, 0);
                return result;
            default:
                return result;
        }
    }
}
