/*
 * Holds one finished query's cursor together with the handler, token and cookie it was issued
 * with, so they travel as one object.
 */
package selterix.util;

import android.database.Cursor;

public class QueryResult {
    final PreloadQueryHandler handler;
    public int token;
    public Object cookie;
    public Cursor cursor;

    public QueryResult(PreloadQueryHandler handler, int token, Object cookie, Cursor cursor) {
        this.handler = handler;
        this.token = token;
        this.cookie = cookie;
        this.cursor = cursor;
    }
};
