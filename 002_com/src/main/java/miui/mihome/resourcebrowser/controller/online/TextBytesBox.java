/*
 * Parses a sized box laid out as a 16-bit text length, a flags byte and a 16-bit data length,
 * followed by that many ASCII text bytes and then that many raw data bytes.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class TextBytesBox extends SizedBox {
    private UInt16Field textSize;
    private UnsignedByte flags;
    private UInt16Field dataSize;
    private String text;
    private byte[] data;

    protected TextBytesBox() {
    }

    @Override
    public void clear() {
        super.clear();
        this.textSize = null;
        this.flags = null;
        this.dataSize = null;
        this.text = null;
        this.data = null;
    }

    @Override
    public void load() {
        super.load();
        // Both lengths are read before either payload because the payloads sit after all three
        // header fields.
        this.textSize = readUnsignedShort(this.textSize);
        this.flags = readUnsignedByte(this.flags);
        this.dataSize = readUnsignedShort(this.dataSize);
        // A zero length skips the read, so text stays null rather than becoming an empty string.
        if (0 < textSize.getValue()) {
            try {
                this.text = readAsciiString((int) textSize.getValue()).toString();
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }
        }
        // Raw data is read only after the text, and a zero length leaves data null.
        if (0 < dataSize.getValue()) {
            data = readBytes((int) dataSize.getValue());
        }
    }
}
