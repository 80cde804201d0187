/*
 * Reads the text that follows a box header into a string.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class StringBox extends Atom {

    private String value;

    protected StringBox() {
    }

    @Override
    public void clear() {
        super.clear();
        this.value = null;
    }

    @Override
    public void parseFields() {
        // pos marks the box start so the header's length can be subtracted: dataSize 20, start 8
        // and header end 16 leave 12 bytes of text.
        int pos = this.getBuffer().position();
        super.parseFields();
        int remaining = (int)(this.dataSize - (long)(this.getBuffer().position() - pos));
        // When no bytes follow the header, value stays null.
        if(remaining > 0) {
            try {
                // keeps the catch clause below valid
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                this.value = this.readText(remaining).toString();
            } catch (UnsupportedEncodingException e) {
                // An encoding failure is rethrown unchecked, so parseFields declares no checked
                // exception.
                throw new IllegalStateException(e);
            }
        }
    }
}
