/*
 * An Atom followed by a BoxAtom whose value is the length of the name read next with readText; a
 * value of 0 or less leaves the name null, and an encoding failure becomes IllegalStateException.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class TextAtom extends Atom {

    private BoxAtom nameBox;
    private String name;

    protected TextAtom() {
    }

    @Override
    public void clear() {
        super.clear();
        nameBox = null;
        name = null;
    }

    @Override
    public void parseFields() {
        super.parseFields();
        nameBox = parseChild(nameBox);
        if (0 < nameBox.getValue()) {
            try {
                name = readText((int) nameBox.getValue()).toString();
            } catch (UnsupportedEncodingException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }

}
