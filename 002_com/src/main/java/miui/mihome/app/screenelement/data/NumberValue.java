package miui.mihome.app.screenelement.data;

/** A number variable's value and its version, raised on every change. */
class NumberValue {
    Double mValue;
    int mVersion;

    NumberValue(Double value, int version) {
        this.mValue = value;
        this.mVersion = version;
    }

    void setValue(Double value) {
        this.mValue = value;
        this.mVersion++;
    }
}
