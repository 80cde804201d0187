/*
 * Creates 64-character CharBuffers for pooled reuse and clears each one when it is handed back.
 */
package miui.util;

import java.nio.Buffer;
import java.nio.CharBuffer;

final class CharBufferFactory extends AbstractLoader<CharBuffer> {
    @Override
    public CharBuffer fetch() {
        return CharBuffer.allocate(64);
    }

    @Override
    public void onRelease(CharBuffer obj) {
        ((Buffer) obj).clear();
    }
}
