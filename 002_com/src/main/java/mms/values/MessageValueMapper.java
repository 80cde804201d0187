package mms.values;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Shapes message rows for a message provider: keeps the columns that a provider's table has and
 * stores booleans as 1/0, dropping keys that hold no value.
 */
public class MessageValueMapper {
    private static final String TAG = "MessageValueMapper";

    /** A copy of values without null entries and with booleans as 1/0; null stays null. */
    public static ContentValues normalizeValues(ContentValues values) {
        if (values == null) {
            return null;
        }
        ContentValues result = new ContentValues();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (value instanceof Boolean) {
                result.put(entry.getKey(), ((Boolean) value) ? 1 : 0);
            } else {
                result.putObject(entry.getKey(), value);
            }
        }
        return result;
    }

    /**
     * A copy of values with only the keys in columns. An empty column set (the table could not be
     * read) keeps every key.
     */
    public static ContentValues retainColumns(ContentValues values, Set<String> columns) {
        if (values == null || columns == null || columns.isEmpty()) {
            return values;
        }
        ContentValues result = new ContentValues();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (columns.contains(entry.getKey())) {
                result.putObject(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /** The column names of the table behind uri, or an empty set when it can't be queried. */
    public static Set<String> queryColumnNames(Context context, Uri uri) {
        Set<String> names = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                Collections.addAll(names, cursor.getColumnNames());
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "can't read the columns of " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return names;
    }
}
