/*
 * Reads an "ftyp" box: after the base header come a variable-length brand string, an unsigned
 * 32-bit version and a second brand string.
 */
package miui.mihome.resourcebrowser.controller.online;

final class FileTypeBox extends Box {
    private FourCharCode majorBrand;
    private UInt32Field minorVersion;
    private FourCharCode compatibleBrands;

    public FileTypeBox() {
        super("ftyp");
    }

    @Override
    public void clear() {
        super.clear();
        this.majorBrand = null;
        this.minorVersion = null;
        this.compatibleBrands = null;
    }

    @Override
    public void load() {
        super.load();
        // These three reads must keep this order, since each starts where the previous one stopped
        // in the buffer.
        this.majorBrand = readVariableString(this.majorBrand);
        this.minorVersion = readUnsignedLong(this.minorVersion);
        this.compatibleBrands = readVariableString(this.compatibleBrands);
    }
}
