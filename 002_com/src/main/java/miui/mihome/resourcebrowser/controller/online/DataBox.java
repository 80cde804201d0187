/*
 * Holds the payload bytes that follow a box header as a slice of the box's buffer.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.Buffer;
import java.nio.ByteBuffer;

final class DataBox extends Atom {

    private ByteBuffer data;

    public ByteBuffer getData() {
        // Rewinding lets every caller read from the start; the result is null when the box had no
        // payload.
        if(this.data != null) {
            ((Buffer) this.data).rewind();
        }
        return this.data;
    }

    public DataBox() {
        super("odrb", 0L, 0L);
    }

    @Override
    public void clear() {
        super.clear();
        this.data = null;
    }

    @Override
    public void parseFields() {
        int pos = this.getBuffer().position();
        super.parseFields();
        // Payload length is the box end (start plus dataSize) minus the header end: start 0,
        // dataSize 100 and a 12-byte header leave 88.
        int remaining = (int)((long)pos+this.dataSize-(long)this.getBuffer().position());
        if(remaining > 0) {
            this.data = slice(this.getBuffer(), remaining);
        }
    }
}
