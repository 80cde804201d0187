/*
 * Holds a 24-bit unsigned value built from a short followed by a byte.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public class UInt24Field extends NumberField {
    public UInt24Field(long value) {
        this.value = 16777215 & value;
    }

    public UInt24Field(ByteBuffer buffer) {
        // In a big-endian buffer, the bytes 01 02 03 give (0x0102 << 8) | 0x03 = 66051.
        this(((((long) buffer.getShort()) & 65535) << 8) | (((long) buffer.get()) & 255));
    }
}
