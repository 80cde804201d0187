/*
 * Parses a sized box tagged "odrb" and keeps its payload, meaning the bytes left after super.load
 * consumes its share, as a slice of the shared buffer. getData rewinds that slice on each call so
 * every reader starts from its first byte.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.Buffer;
import java.nio.ByteBuffer;

final class DataBox2 extends SizedBox {
    private ByteBuffer data;

    public ByteBuffer getData() {
        if (this.data != null) {
            ((Buffer) this.data).rewind();
        }
        return this.data;
    }

    public DataBox2() {
        super("odrb", 0, 0);
    }

    @Override
    public void clear() {
        super.clear();
        this.data = null;
    }

    @Override
    public void load() {
        int position = getBuffer().position();
        super.load();
        // The payload is boxSize minus the bytes consumed since load began. For example, boxSize
        // 20 with 8 consumed leaves 12, and zero or less leaves data null.
        int lastSize = (int) (this.boxSize - ((long) (getBuffer().position() - position)));
        if (lastSize > 0) {
            this.data = slice(getBuffer(), lastSize);
        }
    }
}
