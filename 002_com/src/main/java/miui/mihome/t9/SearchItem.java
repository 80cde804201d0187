package miui.mihome.t9;

import java.util.HashSet;

/**
 * An item of the T9 index: a favorites row (id, its type) under its display name, with the
 * key that the name is typed with (see T9Utils) and the display string it was built from.
 */
public class SearchItem {
    public long id;
    public String mDisplayName;
    public int type;
    public String pinyin;
    public String pinyinAbbr;
    public long createdTime;
    public long modifiedTime;
    public long timesContacted;
    public String mT9Key;
    public String mDisplayString;
    /** 1: a name with Chinese readings; 2: a name typed as written. */
    public int mKeyType;
    private HashSet<Integer> mBonusPositions;

    public SearchItem() {
    }

    public SearchItem(long id, String displayName, int type, String t9Key, String displayString,
            long timesContacted, long keyType) {
        this.id = id;
        this.mDisplayName = displayName;
        this.type = type;
        this.mT9Key = t9Key;
        this.mDisplayString = displayString;
        this.timesContacted = timesContacted;
        this.mKeyType = (int) keyType;
    }

    /** Where the words of a spelling start, counted from the start of that spelling. */
    public HashSet<Integer> getBonusPositions() {
        if (mBonusPositions == null) {
            mBonusPositions = new HashSet<Integer>();
            int start = 0;
            for (int i = 0; mT9Key != null && i < mT9Key.length(); i++) {
                char c = mT9Key.charAt(i);
                if (c == ';') {
                    start = i + 1;
                } else if (T9Utils.isInitial(c)) {
                    mBonusPositions.add(i - start);
                }
            }
        }
        return mBonusPositions;
    }
}
