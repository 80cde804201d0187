/*
 * An Atom followed by a LongAtom whose value is the length of a title read with readText, then up
 * to two boxes while the buffer position is below dataSize: a DataAtom and then a UserDataAtom.
 * addTo appends those two after the superclass boxes; the LongAtom and title are not added.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

final class TrackAtom extends Atom {

    private LongAtom versionBox;
    private String title;
    private DataAtom mediaBox;
    private UserDataAtom userData;

    protected TrackAtom() {
    }

    @Override
    public void addTo(ArrayList<Box> boxList) {
        super.addTo(boxList);
        if (mediaBox != null) {
            boxList.add(mediaBox);
        }
        if (userData != null) {
            boxList.add(userData);
        }
    }

    @Override
    public void clear() {
        super.clear();
        versionBox = null;
        title = null;
        mediaBox = null;
        userData = null;
    }

    @Override
    public void parseFields() {
        super.parseFields();

        versionBox = parseChild(versionBox);
        if (0 < versionBox.getValue()) {
            try {
                title = readText((int) versionBox.getValue()).toString();
            } catch (UnsupportedEncodingException exception) {
                throw new IllegalStateException(exception);
            }
        }

        ByteBuffer buffer = getBuffer();
        if (buffer.position() < dataSize) {
            // The casts fix the order: the first box must be a DataAtom and the second a
            // UserDataAtom.
            mediaBox = (DataAtom) parseBox(buffer);
        }
        if (buffer.position() < dataSize) {
            userData = (UserDataAtom) parseBox(buffer);
        }
    }

}
