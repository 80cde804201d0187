/*
 * Loads a sized box whose entire remaining payload is one ASCII string, stored in text.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class LabelBox extends SizedBox {
    private String text;

    protected LabelBox() {
    }

    @Override
    public void clear() {
        super.clear();
        this.text = null;
    }

    @Override
    public void load() {
        int position = getBuffer().position();
        super.load();
        // This is the byte count left after the header read by super.load. For example, boxSize 16
        // with 8 header bytes gives an 8-byte string, and zero or less leaves text null.
        int lastSize = (int) (this.boxSize - ((long) (getBuffer().position() - position)));
        if (lastSize > 0) {
            try {
                this.text = readAsciiString(lastSize).toString();
            } catch (UnsupportedEncodingException ex) {
                // An unsupported encoding is rethrown unchecked, so load never declares it.
                throw new IllegalStateException(ex);
            }
        }
    }
}
