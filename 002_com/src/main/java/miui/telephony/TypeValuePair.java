/*
 * Immutable pair of an integer type and a string value, compared on both fields and rendered as
 * "type,value".
 */
package miui.telephony;

final class TypeValuePair {
    public final int type;
    public final String value;

    TypeValuePair(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public String encode() {
        // Type 2 with value "x" encodes as "2,x"; a null value encodes as "null".
        return this.type + "," + this.value;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || this.getClass() != other.getClass()) {
            return false;
        }
        TypeValuePair typeValuePair = (TypeValuePair)other;
        if (this.type != typeValuePair.type) {
            return false;
        }
        // Values match when both are null or when they are equal.
        return !(this.value != null ? !this.value.equals(typeValuePair.value) : typeValuePair.value != null);
    }

    public int hashCode() {
        // Uses the same two fields as equals, so equal pairs hash alike.
        return 31 * this.type + (this.value != null ? this.value.hashCode() : 0);
    }

    public String toString() {
        return this.encode();
    }
}
