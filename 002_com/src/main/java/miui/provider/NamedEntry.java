/*
 * A plain mutable holder that pairs a name and a label with a timestamp, all in public fields.
 */
package miui.provider;

public class NamedEntry {

    public String mName;
    public long mTimestamp;
    public String mLabel;

    public NamedEntry(String name, long timestamp, String label) {
        this.mName = name;
        this.mTimestamp = timestamp;
        this.mLabel = label;
    }
}
