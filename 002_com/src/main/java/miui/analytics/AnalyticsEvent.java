/*
 * Base for analytics events: the constructor stamps the creation time in milliseconds, subclasses
 * fill in type and eventId, and dispatch hands the fields to an EventStore.
 */
package miui.analytics;

public abstract class AnalyticsEvent implements Cloneable {
    protected String eventId;
    protected Integer type;
    protected long time;

    public abstract void dispatch(EventStore eventStore);

    public AnalyticsEvent() {
        setTime(System.currentTimeMillis());
    }

    @Override
    public Object clone() {
        AnalyticsEvent event = null;
        try {
            event = (AnalyticsEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return event;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
