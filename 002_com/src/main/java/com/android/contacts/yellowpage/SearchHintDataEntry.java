/*
 * Base for search hint entries. It holds the shown text and a type that each subclass sets in its
 * constructor, so history rows can be told from suggestions.
 */
package com.android.contacts.yellowpage;

public abstract class SearchHintDataEntry {
    protected String mName;
    protected Type mType;

    public SearchHintDataEntry(String name) {
        this.mName = name;
    }

    public Type getType() {
        return this.mType;
    }

    public String getName() {
        return this.mName;
    }

    public enum Type {
        HISTORY,
        SUGGESTION
    }
}
