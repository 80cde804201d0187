/*
 * A sized box with a one-byte length and that much ASCII text. Up to two nested boxes follow while
 * the position is below boxSize: first a MetadataBox, then a UserDataBox. collect lists only those
 * two nested boxes, not the text.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

final class TrackBox extends SizedBox {

    private UnsignedByte sizeField2;

    private String text;

    private MetadataBox dataReferenceBox;

    private UserDataBox userDataBox;

    protected TrackBox() {
    }

    @Override
    public void collect(ArrayList<Box> list) {
        super.collect(list);

        if (null != dataReferenceBox) {
            list.add(dataReferenceBox);
        }

        if (null != userDataBox) {
            list.add(userDataBox);
        }
    }

    @Override
    public void clear() {
        super.clear();

        sizeField2 = null;

        text = null;

        dataReferenceBox = null;

        userDataBox = null;
    }

    @Override
    public void load() {
        super.load();

        sizeField2 = readUnsignedByte(sizeField2);

        // A zero length reads no text and leaves text null.
        if (0 < sizeField2.getValue()) {
            try {
                text = readAsciiString((int) sizeField2.getValue()).toString();
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        ByteBuffer buffer = getBuffer();

        if (buffer.position() < boxSize) {
            // The casts throw ClassCastException if a box of another type sits in that slot.
            dataReferenceBox = (MetadataBox) parse(buffer);
        }

        if (buffer.position() < boxSize) {
            userDataBox = (UserDataBox) parse(buffer);
        }
    }
}
