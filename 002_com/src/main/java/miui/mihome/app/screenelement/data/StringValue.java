package miui.mihome.app.screenelement.data;

/** A string variable's value and its version, raised on every change. */
class StringValue {
    String mValue;
    int mVersion;

    StringValue(String value, int version) {
        this.mValue = value;
        this.mVersion = version;
    }

    void setValue(String value) {
        this.mValue = value;
        this.mVersion++;
    }
}
