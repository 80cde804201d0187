/*
 * Parses a box whose header is followed by one UUID field.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.util.UUID;

final class UuidBox extends Atom {

    private UUID uuid;

    public UuidBox() {
        super("odtt",0L,0L);
    }

    @Override
    public void clear() {
        super.clear();
        this.uuid = null;
    }

    @Override
    public void parseFields() {
        super.parseFields();
        // The UUID is read right after the header, so this order has to match the stored layout.
        this.uuid = this.readField(this.uuid);
    }
}
