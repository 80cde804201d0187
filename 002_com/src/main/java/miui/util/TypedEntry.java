package miui.util;

public class TypedEntry {
    public String name;
    public String[] tags;
    public int type;
    public String value;
    /** For a converted name's token (PinyinConverter): the text it stands for, and its pinyin. */
    public String source;
    public String pinyin;
    /** The token as indexed (T9 index builder): its first reading, or the text of a LATIN token. */
    public String target;
    /** Every reading of a PINYIN token (only the first unless polyphones were asked for). */
    public String[] polyphones;

    public TypedEntry(int type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    /**
     * Leaves strings and tags null and type 0.
     */
    public TypedEntry() {
    }
}
