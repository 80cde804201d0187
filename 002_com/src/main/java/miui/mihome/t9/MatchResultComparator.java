/*
 * Orders match results so stronger matches come first: higher match level, then higher score when
 * both results carry match detail, then more times contacted, then display name by the shared
 * collator, then lower id. For example, levels 3 and 2 give compared = 1, which is returned as -1,
 * so the level-3 result sorts earlier.
 */
package miui.mihome.t9;

import java.util.Comparator;

final class MatchResultComparator implements Comparator<MatchResult> {
    @Override
    public int compare(MatchResult result1, MatchResult result2) {
        if(result1 == result2) {
            return 0;
        }
        int compared = result1.getMatchLevel() - result2.getMatchLevel();
        if(compared != 0) {
            return -compared;
        }
        // Scores are compared only when both sides have detail; otherwise the order falls through
        // to contact counts.
        if(result1.getMatchDetail() != null && result2.getMatchDetail() != null) {
            int score1 = result1.getScore();
            int score2 = result2.getScore();
            compared = score1 - score2;
            if(compared != 0) {
                return -compared;
            }
        }
        compared = (int)(result1.entry.timesContacted - result2.entry.timesContacted);
        if(compared != 0) {
            return -compared;
        }
        compared = MatchResult.COLLATOR.compare(result1.entry.mDisplayName, result2.entry.mDisplayName);
        if(compared != 0) {
            return compared;
        }
        return (int)(result1.entry.id - result2.entry.id);
    }
    
    
}
