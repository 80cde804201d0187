/*
 * Reads big-endian fields from the ByteBuffer held in its one field. Each read method forces
 * big-endian order and then reads from the buffer's current position, so successive calls walk
 * forward through the data. The static slice helper hands out a bounded view of the next bytes and
 * moves the parent past them.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.UUID;

class ByteBufferReader {
    private ByteBuffer buffer;

    public static void setBigEndian(ByteBuffer buffer) {
        if (ByteOrder.BIG_ENDIAN != buffer.order()) {
            buffer.order(ByteOrder.BIG_ENDIAN);
        }
    }

    /**
     * Returns a view of the next length bytes and advances the parent past them. For example,
     * position 10 and length 4 give a 4-byte view of bytes 10 to 13 and leave the parent at 14.
     */
    public static ByteBuffer slice(ByteBuffer buffer, int length) {
        assert length > 0;
        setBigEndian(buffer);
        ByteBuffer sliced = buffer.slice();
        sliced.limit(length);
        // A slice always starts big-endian whatever the parent's order, and this call keeps that
        // explicit.
        setBigEndian(sliced);
        buffer.position(buffer.position() + length);
        return sliced;
    }

    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public UnsignedByte readUnsignedByte(UnsignedByte unsignedByte) {
        setBigEndian(this.buffer);
        return new UnsignedByte(this.buffer);
    }

    public UInt16Field readUnsignedShort(UInt16Field uInt16Field) {
        setBigEndian(this.buffer);
        return new UInt16Field(this.buffer);
    }

    public UInt24Field readUnsignedInt(UInt24Field uInt24Field) {
        setBigEndian(this.buffer);
        return new UInt24Field(this.buffer);
    }

    public UInt32Field readUnsignedLong(UInt32Field uInt32Field) {
        setBigEndian(this.buffer);
        return new UInt32Field(this.buffer);
    }

    public UInt64Field readUnsignedTriple(UInt64Field uInt64Field) {
        setBigEndian(this.buffer);
        return new UInt64Field(this.buffer);
    }

    public UUID readUuid(UUID type) {
        setBigEndian(this.buffer);
        // Consumes 16 bytes: the most significant half comes first, then the least significant
        // half.
        return new UUID(this.buffer.getLong(), this.buffer.getLong());
    }

    public FourCharCode readVariableString(FourCharCode fourCharCode) {
        setBigEndian(this.buffer);
        return new FourCharCode(this.buffer);
    }

    public CharSequence readAsciiString(int length) {
        assert length > 0;
        setBigEndian(this.buffer);
        // Decoding drains the sliced view, not the reader's buffer, which slice has already
        // advanced by length.
        return ((CharSequence) Charset.forName("ascii").decode(slice(this.buffer, length))).subSequence(0, length);
    }

    public byte[] readBytes(int length) {
        assert length > 0;
        byte[] data = new byte[length];
        // Unlike the other readers this leaves the byte order alone, since raw bytes don't depend
        // on it.
        this.buffer.get(data);
        return data;
    }
}
