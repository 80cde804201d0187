package miui.mihome.t9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** How typed keys find app names in the T9 index. */
public class ResultMatcherTest {
    /** The key of a name of words in letters, as the indexer writes it. */
    private static String key(String name) {
        StringBuilder key = new StringBuilder();
        boolean wordStart = true;
        for (char c : name.toCharArray()) {
            char k = T9Utils.formatCharToT9(c);
            if (k == 0) {
                key.append(' ');
                wordStart = true;
            } else {
                key.append(wordStart ? T9Utils.converDigitToInitial(k) : k);
                wordStart = false;
            }
        }
        return key.toString();
    }

    private static SearchItem item(long id, String name) {
        return new SearchItem(id, name, 0, key(name), name, 0, 2);
    }

    @Test
    public void keysMatchWordStartsAndTheLettersThatFollowThem() {
        SearchItem item = item(1, "Zhang San Feng");
        // z, s, f: the first letters of all three words
        MatchResult initials = ResultMatcher.match(item, "973");
        assertNotNull(initials);
        assertEquals("10000010001000", initials.getMatchDetail());
        // zhang, then s
        assertNotNull(ResultMatcher.match(item, "942647"));
        // a word can only be entered at its start: h is not one
        assertNull(ResultMatcher.match(item, "4"));
        // after z only h (4) or a later word start may follow, and 2 is neither
        assertNull(ResultMatcher.match(item, "92"));
    }

    @Test
    public void matchingEveryWordRanksAboveSkippingOne() {
        SearchItem item = item(1, "Zhang San Feng");
        MatchResult all = ResultMatcher.match(item, "973");
        MatchResult skipped = ResultMatcher.match(item, "97");
        assertEquals(3, all.getMatchLevel());
        assertEquals(1, skipped.getMatchLevel());

        MatchResult[] ranked = { skipped, ResultMatcher.match(item(3, "Zs"), "97") };
        Arrays.sort(ranked, MatchResult.COMPARATOR);
        assertEquals(3, ranked[0].getEntry().id);
    }

    @Test
    public void anySpellingOfTheNameCanMatch() {
        SearchItem item = new SearchItem(4, "Chong", 0, key("Zhong") + ";" + key("Chong"), "Zhong;Chong", 0, 1);
        MatchResult match = ResultMatcher.match(item, "24");
        assertNotNull(match);
        assertTrue(match.getMatchDetail().startsWith("11"));
        assertNull(ResultMatcher.match(item, "8"));
    }
}
