package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

/**
 * Reads a box whose text body follows the fields consumed by the base SizedBox load. The bytes
 * left within boxSize become an ASCII string, and clear resets that string to null along with the
 * base state.
 */
final class TextContentReader extends SizedBox {
    private String content;

    TextContentReader() {
    }

    @Override
    public void clear() {
        super.clear();
        this.content = null;
    }

    @Override
    public void load() {
        int pos = getBuffer().position();
        super.load();
        // The bytes left are boxSize minus what the base load consumed, e.g. a boxSize of 20 with
        // 8 bytes consumed leaves 12.
        int length = (int) (this.boxSize - ((long) (getBuffer().position() - pos)));
        if (length > 0) {
            try {
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                this.content = readAsciiString(length).toString();
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
