/*
 * Holds a 64-bit value without masking, so values of 2^63 or more read back as negative.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public class UInt64Field extends NumberField {
    public UInt64Field(long value) {
        this.value = value;
    }

    public UInt64Field(ByteBuffer buffer) {
        this(buffer.getLong());
    }
}
