/*
 * Holds a byte as an unsigned value, so a read byte of -1 becomes 255.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public class UnsignedByte extends NumberField {
    public UnsignedByte(long value) {
        this.value = 255 & value;
    }

    public UnsignedByte(ByteBuffer buffer) {
        this(buffer.get());
    }
}
