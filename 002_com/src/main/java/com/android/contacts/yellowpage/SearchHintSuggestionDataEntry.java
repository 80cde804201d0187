/*
 * Search hint entry for a suggested search, tagged SUGGESTION.
 */
package com.android.contacts.yellowpage;

public class SearchHintSuggestionDataEntry extends SearchHintDataEntry {
    public SearchHintSuggestionDataEntry(String name) {
        super(name);
        this.mType = Type.SUGGESTION;
    }
}
