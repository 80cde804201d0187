/*
 * Immutable pair of an int status and a text, as read from one query row.
 */
package com.android.contacts.list;

public class QueryResult {
    public final int status;
    public final String text;

    public QueryResult(int paramInt, String paramString) {
        this.status = paramInt;
        this.text = paramString;
    }
}
