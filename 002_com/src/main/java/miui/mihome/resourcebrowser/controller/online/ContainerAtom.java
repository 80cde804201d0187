/*
 * An Atom whose remaining bytes hold an optional TrackAtom, an optional FooterAtom, then any
 * number of further boxes, each read while the buffer position is below dataSize. addTo appends
 * them in that same order after what the superclass adds, and an empty child list is kept as null.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;
import java.util.ArrayList;

final class ContainerAtom extends Atom {

    private TrackAtom headerBox;
    private FooterAtom dataBox;
    private ArrayList<Box> childAtoms;

    protected ContainerAtom() {
    }

    @Override
    public void addTo(ArrayList<Box> boxList) {
        super.addTo(boxList);
        if (headerBox != null) {
            boxList.add(headerBox);
        }
        if (dataBox != null) {
            boxList.add(dataBox);
        }
        if (childAtoms != null) {
            for (Box atom : childAtoms) {
                boxList.add(atom);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        headerBox = null;
        dataBox = null;
        childAtoms = null;
    }

    @Override
    public void parseFields() {
        super.parseFields();
        ByteBuffer buffer = getBuffer();
        if (buffer.position() < dataSize) {
            // The casts require the first box to be a TrackAtom and the second a FooterAtom, or
            // ClassCastException is thrown.
            headerBox = (TrackAtom) parseBox(buffer);
        }
        if (buffer.position() < dataSize) {
            dataBox = (FooterAtom) parseBox(buffer);
        }
        childAtoms = new ArrayList<Box>();
        // Ends only because each parseBox call advances the buffer position.
        while (buffer.position() < dataSize) {
            Box atom = parseBox(buffer);
            childAtoms.add(atom);
        }
        if (childAtoms.size() == 0) {
            childAtoms = null;
        }
    }

}
