/*
 * Holds a 16-bit unsigned value; the mask undoes getShort's sign extension, so bytes FF FE become
 * 65534, not -2.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public class UInt16Field extends NumberField {
    public UInt16Field(long value) {
        this.value = 65535 & value;
    }

    public UInt16Field(ByteBuffer buffer) {
        this((long) buffer.getShort());
    }
}
