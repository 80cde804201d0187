/*
 * A 32-bit code that converts between a number and four one-byte characters, caching the string
 * form the first time it is built.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;

public final class FourCharCode extends NumberField {
    private String fourCharString;

    public FourCharCode(long consumedValue) {
        // Masking keeps the unsigned 32-bit value, so an int of -1 becomes 4294967295.
        this.value = consumedValue & 0xFFFFFFFFL;
    }

    public FourCharCode(ByteBuffer buffer) {
        this(buffer.getInt());
    }

    public FourCharCode(CharSequence consumedValue) {
        if (null == consumedValue || 4 != consumedValue.length())
            throw new IllegalArgumentException("value is null or not 4 characters: " + consumedValue);
        // Each character keeps only its low 8 bits and they are packed most significant first, so
        // "abcd" gives 0x61626364.
        this.value = (((long) consumedValue.charAt(0) << 24) & 0xFF000000L)
                | (((long) consumedValue.charAt(1) << 16) & 0xFF0000L)
                | (((long) consumedValue.charAt(2) << 8) & 0xFF00L)
                | (((long) consumedValue.charAt(3)) & 0xFFL);
    }

    @Override
    public String toString() {
        // Unpacks the bytes from high to low, so input characters above 0xFF do not come back
        // unchanged.
        if (null == fourCharString) {
            fourCharString = new StringBuffer()
                    .append((char) ((value >> 24) & 0xFF))
                    .append((char) ((value >> 16) & 0xFF))
                    .append((char) ((value >> 8) & 0xFF)).append((char) (value & 0xFF))
                    .toString();
        }

        return fourCharString;
    }
}
