/*
 * Base type for a search result: title, description, icon URL, result type and a data payload.
 * Each instance also gets a process-wide sequence number. queryEntries reads a content URI whose
 * cursor has the JSON in column 0 and a result type in column 1. createFromType hands that JSON to
 * the matching subclass parser, and the parsed entries come back paired with the cursor's result
 * state.
 */
package com.miui.yellowpage.base.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import java.util.LinkedList;
import java.util.List;

public class SearchResultDataEntry {

    /**
     * Shared by every entry; its values give the tie-break order used by EntryComparator.
     */
    private static long sequenceCounter = 0l;

    private long sequence;

    private SearchResultDataEntry$Type type;

    private String mTitle;

    private String description;

    private String mIcon;

    private Object mData;

    public SearchResultDataEntry(String title, String description, String iconUrl, SearchResultDataEntry$Type type, Object data) {
        mTitle = title;
        this.description = description;
        this.type = type;
        mData = data;
        mIcon = iconUrl;
        sequence = nextSequenceNumber();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription2() {
        return description;
    }

    public String getIcon() {
        return mIcon;
    }

    public SearchResultDataEntry$Type getType() {
        return type;
    }

    public Object getData() {
        return mData;
    }

    public long getSequence() {
        return sequence;
    }

    /**
     * Synchronized so entries built on different threads get distinct, increasing numbers; the
     * first entry gets 0.
     */
    private static synchronized long nextSequenceNumber() {
        return sequenceCounter++;
    }

    /**
     * Only SERVICE and YELLOW_PAGE have parsers; any other type, or a parser that fails, yields
     * null.
     */
    public static SearchResultDataEntry createFromType(Context context, String jsonData, SearchResultDataEntry$Type type) {
        SearchResultDataEntry entry = null;
        switch (type) {
            case SERVICE:
                entry = ServiceDataEntry.fromJson(context, jsonData);
                break;
            case YELLOW_PAGE:
                entry = YellowPageEntry.fromJson(jsonData);
                break;
            default:
                break;
        }

        return entry;
    }

    public static Pair<Integer, List<SearchResultDataEntry>> queryEntries(Context context, Uri uri) {
        Log.d("SearchResultDataEntry", "fromUri");
        // Stays 1 when the query returns no cursor; otherwise it comes from the cursor extras'
        // "result_state", or -1 when that key is absent.
        int state = 1;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        List<SearchResultDataEntry> entries = new LinkedList<SearchResultDataEntry>();
        if (cursor != null) {
            state = cursor.getExtras().getInt("result_state", -1);
            try {
                while (cursor.moveToNext()) {

                    // Rows whose type value has no mapping are logged and skipped, so one bad row
                    // does not stop the scan.
                    SearchResultDataEntry$Type type = SearchResultDataEntry$Type.fromResultType(cursor.getInt(1));
                    if (type != null) {
                        SearchResultDataEntry entry = SearchResultDataEntry.createFromType(context, cursor.getString(0), type);
                        if (entry != null) {
                            entries.add(entry);
                        }
                    } else {
                        Log.e("SearchResultDataEntry", "unknown result type value :" + cursor.getInt(1));
                    }
                }
            } finally {
                // Closed in finally, so the cursor is released even when a parser throws.
                cursor.close();
            }
        }
        return new Pair<Integer, List<SearchResultDataEntry>>(Integer.valueOf(state), entries);
    }
}
