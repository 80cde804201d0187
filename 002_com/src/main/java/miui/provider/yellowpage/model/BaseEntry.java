package miui.provider.yellowpage.model;

/**
 * An entry of the yellow page provider known by its id, name and type.
 */
public class BaseEntry {
    private final int mId;
    private final String mName;
    private final int mType;

    public BaseEntry(int id, String name, int type) {
        this.mId = id;
        this.mName = name;
        this.mType = type;
    }

    public String getCategoryName() {
        return this.mName;
    }
}
