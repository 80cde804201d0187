/*
 * An Atom followed by three child boxes, read in order, then a label and a payload: the first
 * box's value is the length passed to readText for the label, and the third box's value is the
 * byte count of the payload. A value of 0 or less leaves that field null; sizeBox is read but sets
 * no length.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;

final class SampleAtom extends Atom {

    private BoxAtom labelLengthBox;
    private LongAtom sizeBox;
    private BoxAtom dataLengthBox;

    private String label;
    private byte[] payload;

    protected SampleAtom() {
    }

    @Override
    public void clear() {
        super.clear();
        labelLengthBox = null;
        sizeBox = null;
        dataLengthBox = null;

        label = null;
        payload = null;
    }

    @Override
    public void parseFields() {
        super.parseFields();
        labelLengthBox = parseChild(labelLengthBox);
        sizeBox = parseChild(sizeBox);
        dataLengthBox = parseChild(dataLengthBox);

        if (0 < labelLengthBox.getValue()) {
            try {
                label = readText((int) labelLengthBox.getValue()).toString();
            } catch (UnsupportedEncodingException exception) {
                throw new IllegalStateException(exception);
            }
        }

        if (0 < dataLengthBox.getValue()) {
            payload = readBytes((int) dataLengthBox.getValue());
        }
    }

}
