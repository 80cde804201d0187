/*
 * A sized box whose body holds, in this order, an optional TrackBox header, an optional DataBox
 * and then any further boxes up to boxSize. collect lists them in the same order after the base
 * class's entries.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;
import java.util.ArrayList;

final class MetaBox extends SizedBox {

    private TrackBox header;

    private DataBox dataBox;

    private ArrayList<Box> children;

    protected MetaBox() {
    }

    @Override
    public void collect(ArrayList<Box> list) {
        super.collect(list);

        if (null != header) {
            list.add(header);
        }

        if (null != dataBox) {
            list.add(dataBox);
        }

        if (null != children) {
            for (Box child : children) {
                list.add(child);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();

        header = null;

        dataBox = null;

        children = null;
    }

    @Override
    public void load() {
        super.load();

        ByteBuffer buffer = getBuffer();

        // The first two nested boxes are cast by position, so a box of another type in either slot
        // throws ClassCastException.
        if (buffer.position() < boxSize) {
            header = (TrackBox) parse(buffer);
        }

        if (buffer.position() < boxSize) {
            dataBox = (DataBox) parse(buffer);
        }

        children = new ArrayList<Box>();

        while (buffer.position() < boxSize) {
            children.add(parse(buffer));
        }

        // When nothing is left after the first two, children stays null, as after clear.
        if (0 == children.size()) {
            children = null;
        }
    }
}
