/*
 * Parses a byte buffer into a series of typed boxes, and maps files into buffers for that parsing.
 * parseBox first reads a box's header with a plain Box to learn its type and size. It then
 * rewinds, slices exactly that many bytes, and lets a subclass picked by the type reparse the
 * slice from its start. parseFields fills the shared header fields in a fixed order: clear,
 * header, type, an optional extra size, and then a UUID only for the "uuid" type. parseAll repeats
 * parseBox until it returns null, and flatten gathers the results through addTo.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.UUID;

class Box extends CallLogListener{
    private CallLogEntry2 header;
    private AccountChangeReceiver type;
    private GroupEditorDialogHolder extra;
    private UUID userType;
    /**
     * Byte length of the box as set by parseFields: the header value, the extra value when the
     * header is 1, or the buffer limit when the header is 0.
     */
    protected long dataSize;

    public AccountChangeReceiver getType() {
        return this.type;
    }

    /**
     * Leaves every field null; parseBox uses it before the type is known, and parseFields fills
     * the fields later.
     */
    protected Box() { }

    public Box(String type) {
        this(type, null);
    }

    public Box(String type, UUID userType) {
        this.type = new AccountChangeReceiver(type);
        this.userType = userType;
    }

    /**
     * Returns null when the file is missing or is a directory; otherwise maps its full length
     * read-only. Closing the channel and the file afterwards does not end a mapping that is
     * already made, so the returned buffer stays readable.
     */
    public static ByteBuffer mapReadOnly(File file) throws IOException {
        // The assert runs only when assertions are enabled; otherwise a null file fails at
        // file.exists().
        assert file != null;

        MappedByteBuffer buffer = null;
        if(file.exists() && !file.isDirectory()) {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");

            try {
                FileChannel stream1 = randomAccessFile.getChannel();

                try {
                    buffer = stream1.map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
                } finally {
                    stream1.close();
                }
            } finally {
                randomAccessFile.close();
            }
        }

        return buffer;
    }

    /**
     * Maps only a file that does not exist yet: it creates the file, sets its length to size bytes
     * and maps all of it read-write. For an existing file it returns null and leaves the file
     * alone.
     */
    public static ByteBuffer mapReadWrite(File file, int size) throws IOException {
        assert file != null;

        MappedByteBuffer buffer = null;
        if(!file.exists()) {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.setLength(size);

            try {
                FileChannel stream = randomAccessFile.getChannel();

                try {
                    buffer = stream.map(FileChannel.MapMode.READ_WRITE, 0L, file.length());
                } finally {
                    stream.close();
                }
            } finally {
                randomAccessFile.close();
            }
        }

        return buffer;
    }

    /**
     * Box's own addTo appends just the box itself, so the result keeps input order plus whatever
     * an overriding addTo appends.
     */
    public static ArrayList<Box> flatten(ArrayList<Box> boxes) {
        ArrayList<Box> flattened = new ArrayList<Box>();

        for (Box box : boxes) {
            box.addTo(flattened);
        }

        return flattened;
    }

    public static ArrayList<Box> parseAll(ByteBuffer buffer) {
        ArrayList boxes = new ArrayList();

        Box cur;
        for(cur = parseBox(buffer); cur != null; cur = parseBox(buffer)) {
            boxes.add(cur);
        }

        // Returns null, not an empty list, when no box is found; the loop ends only once parseBox
        // sees a null buffer or no remaining bytes.
        return boxes.size() == 0?null:boxes;
    }

    public static Box parseBox(ByteBuffer buffer) {
        Box box;
        if(buffer != null && buffer.remaining() != 0) {
            // The start is kept so the position can go back to the box's first byte before
            // slicing, which lets the typed box reread its header from the slice.
            int pos = buffer.position();
            box = new Box();
            // This first parse serves only to learn type and dataSize.
            box.parse(buffer);
            box.parseFields();
            ((Buffer) buffer).position(pos);
            // dataSize is cast to int here, so a size above Integer.MAX_VALUE wraps to a wrong
            // slice length.
            ByteBuffer dataBuffer = slice(buffer, (int)box.dataSize);

            // The box type is a four-character code packed into an int
            switch((int)(0xffffffffL & box.type.getValue())) {
            case 1667459428:
                box = new CcidBox();
                break;
            case 1668706933:
                box = new StringBox();
                break;
            case 1718909296:
                box = new FtypBox();
                break;
            case 1735553129:
                box = new GrpiBox();
                break;
            case 1768124021:
                box = new IcnuBox();
                break;
            case 1768842869:
                box = new InfuBox();
                break;
            case 1819435893:
                box = new LrcuBox();
                break;
            case 1835299433:
                box = new MdriBox();
                break;
            case 1868850273:
                box = new OddaBox();
                break;
            case 1868851301:
                box = new OdheBox();
                break;
            case 1868853858:
                box = new DataBox();
                break;
            case 1868853869:
                box = new OdrmBox();
                break;
            case 1868854388:
                box = new UuidBox();
                break;
            case 1869112434:
                box = new OhdrBox();
                break;
            case 1969517665:
                box = new UdtaBox();
                break;
            // Unknown types keep the generic Box, which is reparsed on the slice just like the
            // typed ones.
            default:
                break;
            }

            // Parsing the slice instead of the outer buffer limits the box to the dataSize bytes
            // taken above.
            box.parse(dataBuffer);
            box.parseFields();
        } else {
            box = null;
        }

        return box;
    }

    public void addTo(ArrayList<Box> boxes) {
        boxes.add(this);
    }

    public void clear() {
        this.header = null;
        this.type = null;
        this.extra = null;
        this.userType = null;
        this.dataSize = 0L;
    }

    public void parseFields() {
        // Resetting first means no optional field from an earlier parse survives when it is absent
        // this time.
        this.clear();
        this.header = this.readField(this.header);
        this.dataSize = this.header.getValue();
        this.type = this.readField(this.type);
        // A header of 1 means the real size is in the extra field, so header 1 with extra 40 gives
        // dataSize 40. A header of 0 makes the box reach the buffer's limit.
        if(this.header.hasValue(1L)) {
            this.extra = this.readField(this.extra);
            this.dataSize = this.extra.getValue();
        } else if(this.header.hasValue(0L)) {
            this.dataSize = (long)this.getBuffer().limit();
        }

        // Only the "uuid" type has the extra UUID field, which is read after the size fields.
        if("uuid".equals(this.type.toString())) {
            this.userType = this.readField(this.userType);
        }

    }
}
