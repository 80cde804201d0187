/*
 * Stack of shorts on a growable array. d pushes and axi pops, both through top. clear only resets
 * top and leaves the array as it is. toString prints every slot, marking the top one.
 */
package org.apache.thrift;

public class f {
    private short[] deK;
    /**
     * Index of the top element; -1 means empty.
     */
    private int top = -1;

    public f(int i) {
        this.deK = new short[i];
    }

    /**
     * Doubles capacity and keeps the existing elements in order.
     */
    private void axh() {
        short[] obj = new short[(this.deK.length * 2)];
        System.arraycopy(this.deK, 0, obj, 0, this.deK.length);
        this.deK = obj;
    }

    /**
     * No empty check is made, so callers must not pop when top is -1.
     */
    public short axi() {
        short[] sArr = this.deK;
        int i = this.top;
        this.top = i - 1;
        return sArr[i];
    }

    public void clear() {
        this.top = -1;
    }

    /**
     * Grows when every slot is used. For example, capacity 4 with top 3 grows to 8 before storing
     * at index 4.
     */
    public void d(short s) {
        if (this.deK.length == this.top + 1) {
            axh();
        }
        short[] sArr = this.deK;
        int i = this.top + 1;
        this.top = i;
        sArr[i] = s;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<ShortStack vector:[");
        // Slots above top are printed too, and they still hold values that were popped or cleared.
        for (int i = 0; i < this.deK.length; i++) {
            if (i != 0) {
                stringBuilder.append(" ");
            }
            if (i == this.top) {
                stringBuilder.append(">>");
            }
            stringBuilder.append(this.deK[i]);
            if (i == this.top) {
                stringBuilder.append("<<");
            }
        }
        stringBuilder.append("]>");
        return stringBuilder.toString();
    }
}
