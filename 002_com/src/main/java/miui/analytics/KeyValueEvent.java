/*
 * Type 2 event carrying a string map and a ttl; dispatch flattens the map into one '$'-delimited
 * string and stores the ttl as decimal text in the value column.
 */
package miui.analytics;

import java.util.Map;

public class KeyValueEvent extends AnalyticsEvent {
    private Map<String, String> params;
    /**
     * The no-argument constructor leaves ttl at 0 and params null, which joinParams turns into an
     * empty param.
     */
    private long ttl;

    public KeyValueEvent() {
        this.type = Integer.valueOf(2);
        this.params = null;
        this.ttl = 0;
    }

    public KeyValueEvent(String eventId, Map<String, String> params, long ttl) {
        this.type = Integer.valueOf(2);
        this.eventId = eventId;
        this.params = params;
        this.ttl = ttl;
    }

    @Override
    public void dispatch(EventStore store) {
        if (store != null) {
            store.write(this.type, this.eventId, joinParams(this.params), "" + this.time, "" + this.ttl);
        }
    }

    private String joinParams(Map<String, String> params) {
        // A null map gives the empty string; otherwise each entry becomes key$value$ in the map's
        // iteration order, so {a=1, b=2} can give a$1$b$2$, with a trailing '$'.
        String value = "";
        if (params != null) {
            StringBuilder builder = new StringBuilder();
            for (String key : params.keySet()) {
                builder.append(key);
                builder.append('$');
                builder.append((String) params.get(key));
                builder.append('$');
            }
            value = builder.toString();
        }
        return value;
    }
}
