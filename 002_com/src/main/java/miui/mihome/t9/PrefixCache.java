/*
 * Caches result sets per prefix of the last query: slot k holds the ResultSet for the first k+1
 * characters of mQuery. update keeps slots a new query still shares and recycles the rest,
 * contains finds the deepest reusable slot, and getNode fetches it.
 */
package miui.mihome.t9;

import java.util.Arrays;

public class PrefixCache {
    private String mQuery;
    private ResultSet[] mNodes;

    public PrefixCache() {
        this.mQuery = "";
        this.mNodes = new ResultSet[256];
    }

    public void clear() {
        if (this.mQuery.length() != 0) {
            this.mQuery = "";
            Arrays.fill(this.mNodes, 0, 256, null);
        }
    }

    public void update(String query, ResultSet results) {
        int i;
        int commonPrefixEnd = Math.min(query.length(), this.mQuery.length());
        if (commonPrefixEnd > 0) {
            for (i = 0; i < commonPrefixEnd; i++) {
                if (query.charAt(i) != this.mQuery.charAt(i)) {
                    break;
                }
            }
            // A query that is a prefix of the cached one changes nothing and its results are not
            // stored, e.g. "23" after "234".
            if (query.length() == i) {
                return;
            }
            // Slots past the shared prefix belong to the old query: with "234" cached and "25"
            // given, slots 1 and 2 are recycled and slot 0 kept.
            while (i < this.mQuery.length()) {
                if (this.mNodes[i] != null) {
                    this.mNodes[i].recycle();
                    this.mNodes[i] = null;
                }
                i++;
            }
        }
        this.mQuery = query;
        this.mNodes[query.length() - 1] = results;
    }

    public int contains(String query) {
        int commonPrefixEnd = Math.min(query.length(), this.mQuery.length());
        int lastLimit = -1;
        int i = 0;
        while (i < commonPrefixEnd && query.charAt(i) == this.mQuery.charAt(i)) {
            lastLimit++;
            i++;
        }
        // Walks back to the nearest filled slot, e.g. "239" against "234" with only slot 0 set
        // gives 0; -1 means nothing is reusable.
        if (lastLimit >= 0 && this.mNodes[lastLimit] == null) {
            lastLimit--;
            while (lastLimit >= 0 && this.mNodes[lastLimit] == null) {
                lastLimit--;
            }
        }
        return lastLimit;
    }

    public ResultSet getNode(int level) {
        return this.mNodes[level];
    }

    public void sort() {
        for (int i = 0; i < 256; i++) {
            if (this.mNodes[i] != null) {
                this.mNodes[i].setDisorder();
                this.mNodes[i].sort();
            }
        }
    }
}
