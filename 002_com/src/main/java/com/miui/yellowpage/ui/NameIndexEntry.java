/*
 * Pairs a display name with its space-separated pinyin key, split into one PinyinToken per
 * character, and sorts entries by comparing those tokens in turn. Building an entry also stores
 * its value in the owning view's valueMap under the entry id.
 */
package com.miui.yellowpage.ui;

class NameIndexEntry implements Comparable<NameIndexEntry> {
    private long entryId;
    private String mName;
    private String pinyin;
    final RecommendItemView this$0;
    private PinyinToken[] tokens;
    private String value;

    public NameIndexEntry(RecommendItemView this$0, String name, String key, String value, long entryId) {
        this.this$0 = this$0;
        this.mName = name;
        this.value = value;
        this.pinyin = key;
        this.entryId = entryId;
        // Runs of spaces count as one separator, and the shorter count wins: a 3-character name
        // with key "zhang san" yields only 2 tokens.
        String[] pinyins = key.trim().split(" +");
        this.tokens = new PinyinToken[Math.min(this.mName.length(), pinyins.length)];
        for (int i = 0; i < this.tokens.length; i++) {
            this.tokens[i] = new PinyinToken(this, this.mName.charAt(i), pinyins[i]);
        }
        this$0.valueMap.put(entryId, this.value);
    }

    public String getKey() {
        // Appending the id keeps keys distinct for entries that share the same pinyin.
        return this.pinyin + ":" + this.entryId;
    }

    public String getName() {
        return this.mName;
    }

    @Override
    public int compareTo(NameIndexEntry another) {
        int terminal = Math.min(this.tokens.length, another.tokens.length);
        int res = 0;
        for (int i = 0; i < terminal; i++) {
            res = this.tokens[i].compareTo(another.tokens[i]);
            if (res != 0) {
                return res;
            }
        }
        // When all shared tokens match, the entry with fewer tokens sorts first.
        return this.tokens.length - another.tokens.length;
    }
}
