/*
 * Abstract match of a search item against a typed key. Subclasses supply the match detail string,
 * a match level and recycling. Results are ordered by the shared comparator and scored from the
 * '1' positions in the detail string. Equality follows the comparator, which keeps it consistent
 * with the binary searches in ResultSet.
 */
package miui.mihome.t9;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public abstract class MatchResult {
    static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);
    public static final Comparator<MatchResult> COMPARATOR = new MatchResultComparator();
    SearchItem entry;

    public abstract String getMatchDetail();

    public abstract int getMatchLevel();

    public abstract void recycle();

    public MatchResult(SearchItem entry) {
        this.entry = entry;
    }

    public void setEntry(SearchItem entry) {
        this.entry = entry;
    }

    public SearchItem getEntry() {
        return this.entry;
    }

    @Override
    public boolean equals(Object o) {
        // Two distinct results are equal exactly when COMPARATOR returns 0 for them, whatever
        // their entries are.
        boolean z = true;
        if (this == o) {
            return true;
        }
        if (o instanceof MatchResult) {
            if (COMPARATOR.compare(this, (MatchResult) o) != 0) {
                z = false;
            }
            return z;
        }
        return false;
    }

    // Starts at 10000; a match at position 0 or at a bonus position earns 100, each position costs its index.
    public int getScore() {
        // Example: detail "1010" with bonus positions {2} gives positions 0 and 2. Position 0 adds
        // 100 and costs 0, giving 10100. Position 2 is a bonus, so it adds 100 and costs 2, giving
        // 10198. A position 0 that is also a bonus earns 200.
        List<Integer> detail = getMatchPositions();
        HashSet<Integer> bonusPositions = getEntry().getBonusPositions();
        int score = 10000;
        for (Integer i : detail) {
            if (i.intValue() == 0) {
                score += 100;
            }
            if (bonusPositions.contains(i)) {
                score = (score + 100) - i.intValue();
            } else {
                score -= i.intValue();
            }
        }
        return score;
    }

    // Indexes of every '1' in the match detail string.
    List<Integer> getMatchPositions() {
        // Example: "0110" yields [1, 2]. Each search restarts one character past the last hit, and
        // a detail with no '1' yields an empty list.
        List<Integer> result = new ArrayList<>();
        String detail = getMatchDetail();
        int index = detail.indexOf("1", 0);
        while (index > -1) {
            result.add(Integer.valueOf(index));
            index++;
            index = detail.indexOf("1", index);
        }
        return result;
    }
}
