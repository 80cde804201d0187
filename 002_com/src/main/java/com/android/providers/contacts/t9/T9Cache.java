/*
 * Caches T9 match results for each prefix of the most recent query, at slot prefix length minus
 * one, for up to 256 characters. put stores a result for the query's last position and recycles
 * every slot past the prefix it shares with the old query. contains finds the longest shared
 * prefix that still has a cached result.
 */
package com.android.providers.contacts.t9;

import java.util.Arrays;

public class T9Cache {
    private String mQuery = "";
    private T9MatchResultList[] mResults = new T9MatchResultList[256];

    public void clear() {
        if (this.mQuery.length() != 0) {
            this.mQuery = "";
            // Slots are set to null here without calling recycle, unlike in put.
            Arrays.fill(this.mResults, 0, 256, null);
        }
    }

    public void put(String query, T9MatchResultList result) {
        int maxLength = Math.min(query.length(), this.mQuery.length());
        if (maxLength > 0) {
            int i;
            for (i = 0; i < maxLength && query.charAt(i) == this.mQuery.charAt(i); i++) {
            }
            // A query that is a prefix of the cached one is ignored, so the longer query and its
            // results stay.
            if (query.length() == i) {
                return;
            }
            // Example: with "2345" cached and a new query "239", i is 2, so slots 2 and 3 are
            // recycled and slots 0 and 1 are kept.
            while (i < this.mQuery.length()) {
                if (this.mResults[i] != null) {
                    this.mResults[i].recycle();
                    this.mResults[i] = null;
                }
                i++;
            }
        }
        this.mQuery = query;
        this.mResults[query.length() - 1] = result;
    }

    /**
     * Example: with "2345" cached and only slots 0 and 1 filled, query "2349" gives j = 2; slot 2
     * is empty, so the method returns 1.
     */
    public int contains(String query) {
        int maxLength = Math.min(query.length(), this.mQuery.length());
        int i = 0;
        int j = -1;
        while (i < maxLength && query.charAt(i) == this.mQuery.charAt(i)) {
            i++;
            j++;
        }
        if (j < 0) {
            return j;
        }
        if (this.mResults[j] != null) {
            return j;
        }
        for (i = j - 1; i >= 0; i--) {
            if (this.mResults[i] != null) {
                return i;
            }
        }
        return -1;
    }

    public T9MatchResultList getCachedResult(int index) {
        return this.mResults[index];
    }
}
