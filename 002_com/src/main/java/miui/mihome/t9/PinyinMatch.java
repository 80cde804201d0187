/*
 * Records how a query matched one SearchItem: a level taken from the item's T9 key over the
 * matched range, a '0'/'1' detail string with the indexes of its '1's, and the matched slice of
 * the display string. Instances move through obtain and recycle, which share a one-slot static
 * pool under the class lock. At most one spare is kept, and a recycled instance must not be used
 * again.
 */
package miui.mihome.t9;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

class PinyinMatch extends MatchResult {
    private static PinyinMatch sPool;
    private String mDetail;
    private String mDisplayString;
    private int mLevel;
    /**
     * Offsets of the '1's in mDetail, relative to start; getMatchPositions hands out this same
     * list, which buildPositions clears and refills.
     */
    List<Integer> mMatchPositions;

    static {
        sPool = null;
    }

    private PinyinMatch(SearchItem entry) {
        super(entry);
        this.mMatchPositions = new ArrayList();
    }

    public void setMatchInfo(int fn, int start, int end, BitSet matchArray) {
        int matchQuality = 0;
        for (int i = start; i < end; i++) {
            if (getEntry().mT9Key.charAt(i) > 'A') {
                matchQuality++;
                // Counting stops once it passes fn: with fn = 1 and three such characters in
                // range, the loop ends at two and mLevel becomes 1, while at most fn gives 3.
                if (matchQuality > fn) {
                    break;
                }
            }
        }
        this.mLevel = matchQuality > fn ? 1 : 3;
        if (matchArray != null) {
            StringBuilder sb = T9Utils.getReusableStringBuilder();
            for (int i2 = start; i2 < end; i2++) {
                // Bit 0 of matchArray stands for index start, so the detail string has end - start
                // characters.
                sb.append(matchArray.get(i2 - start) ? '1' : '0');
            }
            this.mDetail = sb.toString();
            buildPositions();
            T9Utils.recyle(sb);
            try {
                // A range running past the display string falls back to the whole string.
                this.mDisplayString = getEntry().mDisplayString.substring(start, end);
            } catch (StringIndexOutOfBoundsException e) {
                this.mDisplayString = getEntry().mDisplayString;
            }
        } else {
            this.mDetail = null;
            this.mDisplayString = null;
        }
    }

    private void buildPositions() {
        this.mMatchPositions.clear();
        int curpos = this.mDetail.indexOf("1", 0);
        while (curpos > -1) {
            this.mMatchPositions.add(Integer.valueOf(curpos));
            curpos = this.mDetail.indexOf("1", curpos + 1);
        }
    }

    @Override
    List<Integer> getMatchPositions() {
        return this.mMatchPositions;
    }

    @Override
    public int getMatchLevel() {
        return this.mLevel;
    }

    @Override
    public String getMatchDetail() {
        return this.mDetail;
    }

    @Override
    public void recycle() {
        synchronized (PinyinMatch.class) {
            setEntry(null);
            // Replaces any instance already pooled; the entry is cleared first so the pooled
            // object holds no SearchItem.
            sPool = this;
        }
    }

    public static PinyinMatch obtain(SearchItem entry) {
        PinyinMatch tmp;
        synchronized (PinyinMatch.class) {
            tmp = sPool;
            sPool = null;
        }
        if (tmp == null) {
            return new PinyinMatch(entry);
        }
        tmp.setEntry(entry);
        return tmp;
    }
}
