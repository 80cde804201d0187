/*
 * Search hint entry for a saved history search, tagged HISTORY.
 */
package com.android.contacts.yellowpage;

public class SearchHintHistoryDataEntry extends SearchHintDataEntry {
    public SearchHintHistoryDataEntry(String name) {
        super(name);
        this.mType = Type.HISTORY;
    }
}
