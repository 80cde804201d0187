package miui.analytics;

/** The analytics tracker under its short name. */
public class g extends AnalyticsTracker {
    g() {
    }

    public static g getInstance() {
        return (g) AnalyticsTracker.getInstance();
    }

    /** A valued event: the value is the event's message. */
    public void trackEventValue(String eventId, Object value) {
        trackEvent(eventId, String.valueOf(value));
    }
}
