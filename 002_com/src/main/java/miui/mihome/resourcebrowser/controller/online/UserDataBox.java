/*
 * The box named "udta": after its header, every nested box up to boxSize is parsed into a list,
 * and collect appends that list after the base entries.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.nio.ByteBuffer;
import java.util.ArrayList;

final class UserDataBox extends Box {

    private ArrayList<Box> children;

    public UserDataBox() {
        super("udta");
    }

    @Override
    public void collect(ArrayList<Box> list) {
        super.collect(list);

        if (null != children) {
            for (Box child : children) {
                list.add(child);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();

        children = null;
    }

    @Override
    public void load() {
        super.load();

        children = new ArrayList<Box>();

        ByteBuffer buffer = getBuffer();

        while (buffer.position() < boxSize) {
            children.add(parse(buffer));
        }

        // With no nested boxes children stays null, the same as after clear, so collect adds
        // nothing.
        if (0 == children.size()) {
            children = null;
        }
    }
}
