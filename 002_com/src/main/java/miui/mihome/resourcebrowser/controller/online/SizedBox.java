/*
 * A box whose load reads one unsigned byte and then a UInt24Field after the base header.
 * Subclasses call super.load first, so their own reads start after these two fields.
 */
package miui.mihome.resourcebrowser.controller.online;

class SizedBox extends Box {

    private UnsignedByte primaryValue;

    private UInt24Field secondaryValue;

    protected SizedBox() {
    }

    public SizedBox(String name, long primary, long secondary) {
        super(name);

        primaryValue = new UnsignedByte(primary);

        secondaryValue = new UInt24Field(secondary);
    }
    
    @Override
    public void clear() {
        super.clear();
        
        primaryValue = null;
        
        secondaryValue = null;
    }

    @Override
    public void load() {
        super.load();

        primaryValue = readUnsignedByte(primaryValue);

        secondaryValue = readUnsignedInt(secondaryValue);
    }
}
