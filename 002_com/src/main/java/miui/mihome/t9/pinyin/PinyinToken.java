package miui.mihome.t9.pinyin;

/**
 * A piece of a name: type 1 is text written in letters or digits (source as written, target as
 * indexed), type 2 one Chinese character with its readings (target the first, polyPhones all of
 * them), type 3 a character without a known reading.
 */
public class PinyinToken {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    public int type;
    public String source;
    public String target;
    public String[] polyPhones;

    PinyinToken(int type, String source, String target) {
        this.type = type;
        this.source = source;
        this.target = target;
    }
}
