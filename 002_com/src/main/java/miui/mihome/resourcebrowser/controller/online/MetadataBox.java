package miui.mihome.resourcebrowser.controller.online;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

final class MetadataBox extends SizedBox {
    private UnsignedByte versionField;
    private UnsignedByte flagsField;
    private UInt64Field timeField;
    private UInt16Field titleSize;
    private UInt16Field authorSize;
    private UInt16Field tagsSize;
    private String title;
    private String author;
    private ArrayList<String> tags;
    private ArrayList<Box> children;

    protected MetadataBox() {
    }

    @Override
    public void collect(ArrayList<Box> boxSet) {
        super.collect(boxSet);
        if (this.children != null) {
            for (Box child : this.children) {
                boxSet.add(child);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.versionField = null;
        this.flagsField = null;
        this.timeField = null;
        this.titleSize = null;
        this.authorSize = null;
        this.tagsSize = null;
        this.title = null;
        this.author = null;
        this.tags = null;
        this.children = null;
    }

    @Override
    public void load() {
        super.load();
        this.versionField = readUnsignedByte(this.versionField);
        this.flagsField = readUnsignedByte(this.flagsField);
        this.timeField = readUnsignedTriple(this.timeField);
        this.titleSize = readUnsignedShort(this.titleSize);
        this.authorSize = readUnsignedShort(this.authorSize);
        this.tagsSize = readUnsignedShort(this.tagsSize);
        try {
            if (0 < this.titleSize.getValue()) {
                this.title = (String) readAsciiString((int) this.titleSize.getValue());
            }
            if (0 < this.authorSize.getValue()) {
                this.author = (String) readAsciiString((int) this.authorSize.getValue());
            }
            if (0 < this.tagsSize.getValue()) {
                String tagsStr = (String) readAsciiString((int) this.tagsSize.getValue());
                String[] tagsArray = tagsStr.split("\u0000");
                this.tags = new ArrayList(tagsArray.length);
                for (String tag : tagsArray) {
                    tag = tag.trim();
                    if (!tag.isEmpty()) {
                        this.tags.add(tag);
                    }
                }
                if (this.tags.size() == 0) {
                    this.tags = null;
                }
            }
            this.children = new ArrayList();
            ByteBuffer buffer = getBuffer();
            while (((long) buffer.position()) < this.boxSize) {
                this.children.add(parse(buffer));
            }
            if (this.children.size() == 0) {
                this.children = null;
            }
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
