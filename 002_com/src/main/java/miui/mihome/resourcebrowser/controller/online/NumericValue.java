/*
 * Holds a long that hasValue compares exactly and that toString prints in decimal.
 */
package miui.mihome.resourcebrowser.controller.online;

public abstract class NumericValue {

    protected long value;

    public long getValue() {
        return this.value;
    }

    public boolean hasValue(long value) {
        return this.getValue() == value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
