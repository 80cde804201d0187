/*
 * A sized box followed by a 16-bit unsigned length and that many ASCII characters of text.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class TextBox extends SizedBox {

    private UInt16Field lengthField;

    private String text;

    protected TextBox() {
    }

    @Override
    public void clear() {
        super.clear();

        lengthField = null;

        text = null;
    }

    @Override
    public void load() {
        super.load();

        lengthField = readUnsignedShort(lengthField);

        // A zero length leaves text null, and an encoding failure is rethrown unchecked as
        // IllegalStateException.
        if (0 < lengthField.getValue()) {
            try {
                text = readAsciiString((int) lengthField.getValue()).toString();
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
