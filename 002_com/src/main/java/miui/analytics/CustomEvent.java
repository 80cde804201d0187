/*
 * Type 1 event holding a free-form message and an extra string; dispatch writes them joined, with
 * the creation time as text and the value "false".
 */
package miui.analytics;

public class CustomEvent extends AnalyticsEvent {
    private String extra;
    private String mMessage;

    public CustomEvent() {
        this.type = Integer.valueOf(1);
        this.mMessage = "";
        this.extra = "";
    }

    public CustomEvent(String eventId, String message, String extra) {
        this.type = Integer.valueOf(1);
        this.eventId = eventId;
        this.mMessage = message;
        this.extra = extra;
    }

    @Override
    public void dispatch(EventStore store) {
        // A null store is ignored without any error.
        if (store != null) {
            store.write(this.type, this.eventId, joinMessage(), "" + this.time, Boolean.toString(false));
        }
    }

    private String joinMessage() {
        // Message and extra are joined by '$', so "click" and "home" give "click$home".
        return new StringBuilder(this.mMessage).append('$').append(this.extra).toString();
    }
}
