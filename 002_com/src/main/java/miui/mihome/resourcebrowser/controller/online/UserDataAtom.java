/*
 * A Box with the tag "udta" whose body is a run of child boxes, parsed until the buffer position
 * reaches dataSize. addTo appends them in parse order after the superclass; with no children the
 * list is null, the same as after clear.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;
import java.util.ArrayList;

final class UserDataAtom extends Box {

    private ArrayList<Box> children;

    public UserDataAtom() {
        super("udta");
    }

    @Override
    public void addTo(ArrayList<Box> boxList) {
        super.addTo(boxList);
        if (children != null) {
            for (Box child : children) {
                boxList.add(child);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        children = null;
    }

    @Override
    public void parseFields() {
        super.parseFields();
        children = new ArrayList<Box>();
        ByteBuffer buffer = getBuffer();
        while (buffer.position() < dataSize) {
            Box box = parseBox(buffer);
            children.add(box);
        }
        if (children.size() == 0) {
            children = null;
        }
    }

}
