package com.android.providers.contacts.t9;

import java.util.Arrays;

/**
 * Keys must be 1 to 256 chars long, since put writes slot key.length() - 1 of the 256-slot array.
 */
public class PrefixIndex {
    // Last stored key; mNodes[i] holds the bucket for its prefix of length i + 1
    private String mPrefix;
    private ResultBucket[] mNodes;

    public PrefixIndex() {
        mPrefix = "";
        mNodes = new ResultBucket[256];
    }

    public void clear() {
        if (mPrefix.length() != 0) {
            mPrefix = "";
            // Buckets are dropped here without recycle(), unlike in put.
            Arrays.fill(mNodes, 0, 256, null);
        }
    }

    public void put(String key, ResultBucket node) {
        int i = 0;
        int min = Math.min(key.length(), mPrefix.length());
        int matched;
        if (min > 0) {
            matched = 0;
            while (matched < min && key.charAt(matched) == this.mPrefix.charAt(matched)) {
                matched++;
            }
            // The key equals the stored key or is a prefix of it, so nothing changes and the given
            // node is not kept. Example: stored "234", put "23".
            if (key.length() == matched) {
                return;
            }
            // drop the buckets of the old key beyond the shared prefix
            for (i = matched; i < this.mPrefix.length(); i++) {
                if (this.mNodes[i] != null) {
                    this.mNodes[i].recycle();
                    this.mNodes[i] = null;
                }
            }
        }
        // Example: stored "234", put "25" recycles slots 1 and 2, then the node goes into slot 1.
        this.mPrefix = key;
        // Extending the key keeps the earlier slots, so gaps stay null. "2" then "234" fills only
        // slots 0 and 2.
        this.mNodes[this.mPrefix.length() - 1] = node;
    }

    // Returns the index of the longest stored bucket whose prefix is shared with the key, or -1
    public int findCommonPrefixIndex(String key) {
        int index = -1;
        int min = Math.min(key.length(), mPrefix.length());
        int pos = 0;
        while (pos < min && key.charAt(pos) == mPrefix.charAt(pos)) {
            pos++;
            index++;
        }
        if (index < 0 || this.mNodes[index] != null) {
            return index;
        }
        // With slots 0 and 2 set and key "235", slot 1 is null, so slot 0 is returned.
        int previous = index - 1;
        while (previous >= 0 && this.mNodes[previous] == null) {
            previous--;
        }
        return previous;
    }

    public ResultBucket getNode(int index) {
        return this.mNodes[index];
    }
}
