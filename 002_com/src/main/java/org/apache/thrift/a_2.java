/*
 * Turns a TBase into a byte array. One reusable d buffer is passed to a transport object at
 * construction. A protocol from the given factory (binary by default) is built over that
 * transport, and the TBase writes through it.
 */
package org.apache.thrift;

import org.apache.thrift.protocol.TBinaryProtocol$Factory;
import org.apache.thrift.protocol.TProtocolFactory;

public class a_2 {
    private final d aQO = new d();
    private org.apache.thrift.protocol.g aQP;
    private final org.apache.thrift.transport.c aQQ = new org.apache.thrift.transport.c(this.aQO);

    public a_2() {
        this(new TBinaryProtocol$Factory());
    }

    public a_2(TProtocolFactory tProtocolFactory) {
        this.aQP = tProtocolFactory.getProtocol(this.aQQ);
    }

    public byte[] a(TBase tBase) throws TException {
        // Emptying the shared buffer first keeps bytes from an earlier call out of this result.
        this.aQO.reset();
        tBase.write(this.aQP);
        return this.aQO.toByteArray();
    }
}
