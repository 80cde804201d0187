/*
 * A sized box whose remaining bytes, up to boxSize counted from where the box starts, are read as
 * ASCII text.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class TrailingTextBox extends SizedBox {

    private String text;

    protected TrailingTextBox() {
    }

    @Override
    public void clear() {
        super.clear();

        text = null;
    }

    @Override
    public void load() {
        // The offset is taken before super.load so the header bytes count against boxSize; if the
        // header uses 8 bytes and boxSize is 20, 12 characters are read.
        int offset = getBuffer().position();

        super.load();

        int length = (int) (boxSize - (getBuffer().position() - offset));

        if (0 < length) {
            try {
                text = readAsciiString(length).toString();
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
