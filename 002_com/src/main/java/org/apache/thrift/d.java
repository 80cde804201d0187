/*
 * ByteArrayOutputStream that exposes its internal array and byte count without the copy
 * toByteArray makes.
 */
package org.apache.thrift;

import java.io.ByteArrayOutputStream;

public class d extends ByteArrayOutputStream {
    public d() {
    }

    public d(int i) {
        super(i);
    }

    /**
     * The array may be longer than agQ(); only its first agQ() entries were written.
     */
    public byte[] agP() {
        return this.buf;
    }

    public int agQ() {
        return this.count;
    }
}
