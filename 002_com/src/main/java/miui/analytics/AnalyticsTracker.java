package miui.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Records the app's usage events into the analytics store, within sessions: startSession opens
 * the store (when the user allows upload), endSession closes it after the pending writes.
 */
public class AnalyticsTracker {
    private static AnalyticsTracker sInstance;
    private final PersistenceHelper mHelper = new PersistenceHelper();
    private int mSessions;

    protected AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance() {
        if (sInstance == null) {
            sInstance = new g();
        }
        return sInstance;
    }

    /** Sessions nest: the store opens with the first and closes with the last. */
    public synchronized void startSession(Context context) {
        if (mSessions++ == 0) {
            mHelper.init(context);
        }
    }

    public synchronized void endSession() {
        if (mSessions > 0 && --mSessions == 0) {
            mHelper.close();
        }
    }

    public void trackEvent(String eventId) {
        mHelper.postEvent(new CustomEvent(eventId, "", ""));
    }

    public void trackEvent(String eventId, String value) {
        mHelper.postEvent(new CustomEvent(eventId, value, ""));
    }

    public void trackEvent(String eventId, Map<String, String> params) {
        mHelper.postEvent(new KeyValueEvent(eventId, params, 0));
    }
}
