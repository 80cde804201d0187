/*
 * Storage contract for events: open with a context and database name, write rows of one type and
 * four strings, then close.
 */
package miui.analytics;

import android.content.Context;

interface EventStore {
    void close();

    void open(Context context, String name);

    void write(Integer type, String eventId, String param, String time, String value);
}
