/*
 * Static helpers that send one analytics event per call through the shared tracker, opening a
 * session with the given context before the event and ending it right after, so no session stays
 * open between calls.
 */
package miui.mihome.resourcebrowser.util;

import android.content.Context;

import com.xiaomi.miui.analyticstracker.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils {

    public static void trackItemClick(Context context, String clickType) {
        // Wraps the click type as the single parameter of the item_click event.
        Map<String, String> map = new HashMap<>();
        map.put("click_type", clickType);
        AnalyticsTracker.getInstance().startSession(context);
        AnalyticsTracker.getInstance().trackEvent("item_click", map);
        AnalyticsTracker.getInstance().endSession();
    }

    public static void trackEvent(Context context, String event, Map<String, String> map) {
        AnalyticsTracker.getInstance().startSession(context);
        AnalyticsTracker.getInstance().trackEvent(event, map);
        AnalyticsTracker.getInstance().endSession();
    }

    /**
     * Sends the event name alone, with no parameter map.
     */
    public static void traceEvent(Context context, String event) {
        AnalyticsTracker.getInstance().startSession(context);
        AnalyticsTracker.getInstance().trackEvent(event);
        AnalyticsTracker.getInstance().endSession();
    }
}
