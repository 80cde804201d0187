/*
 * An Atom whose bytes left after its fields are read as text. Example: with dataSize 40, if the
 * Atom fields advance the buffer by 12, readText gets 28; nothing is read when the difference is 0
 * or less.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class TailTextAtom extends Atom {

    private String text;

    protected TailTextAtom() {
    }

    @Override
    public void clear() {
        super.clear();
        text = null;
    }

    @Override
    public void parseFields() {
        int position = getBuffer().position();
        super.parseFields();
        position = getBuffer().position() - position;
        position = (int) (dataSize - position);
        if (position > 0) {
            try {
                text = readText(position).toString();
            } catch (UnsupportedEncodingException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }

}
