/*
 * Holds a 32-bit unsigned value; the mask turns getInt's -1 into 4294967295.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public class UInt32Field extends NumberField {
    public UInt32Field(long value) {
        this.value = 4294967295L & value;
    }

    public UInt32Field(ByteBuffer buffer) {
        this((long) buffer.getInt());
    }
}
