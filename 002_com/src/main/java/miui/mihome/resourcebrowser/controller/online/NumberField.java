/*
 * Base for fixed-width unsigned number fields: subclasses mask the stored long when they are
 * built, and comparison and text use that stored value.
 */
package miui.mihome.resourcebrowser.controller.online;

public abstract class NumberField {
    protected long value;

    public long getValue() {
        return this.value;
    }

    public boolean equalsValue(long anotherValue) {
        return getValue() == anotherValue;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
