/*
 * Bundles a query's handler, token, caller cookie and result cursor into one value, all set by the
 * constructor.
 */
package selterix.util;

import android.database.Cursor;

public class PreloadQueryData {
    public Object cookie;
    public Cursor cursor;
    final PreloadQueryHandler queryHandler;
    public int token;

    public PreloadQueryData(PreloadQueryHandler queryHandler, int token, Object cookie, Cursor cursor) {
        this.queryHandler = queryHandler;
        this.token = token;
        this.cookie = cookie;
        this.cursor = cursor;
    }
}
