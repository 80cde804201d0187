/*
 * Type 3 event with the fixed id _pageview_event_ and no parameters; dispatch writes an empty
 * param, the creation time and "false".
 */
package miui.analytics;

public class PageViewEvent extends AnalyticsEvent {
    public PageViewEvent() {
        this.type = Integer.valueOf(3);
        this.eventId = "_pageview_event_";
    }

    @Override
    public void dispatch(EventStore store) {
        if (store != null) {
            store.write(this.type, this.eventId, "", "" + this.time, Boolean.toString(false));
        }
    }
}
