package miui.analytics;

import android.content.Context;

import java.util.Map;

/** The analytics tracker under its short name; each short method is one of AnalyticsTracker's. */
public class g extends AnalyticsTracker {
    g() {
    }

    public static g UF() {
        return (g) getInstance();
    }

    public void gB(Context context) {
        startSession(context);
    }

    public void UG() {
        endSession();
    }

    public void je(String eventId) {
        trackEvent(eventId);
    }

    public void a(String eventId, Map<String, String> params) {
        trackEvent(eventId, params);
    }

    /** A valued event: the value is the event's message. */
    public void e(String eventId, Object value) {
        trackEvent(eventId, String.valueOf(value));
    }
}
