/*
 * Fills an existing TBase from a byte array. Each call hands the bytes to a reusable transport
 * through reset, and the TBase reads them through a protocol built over that transport by the
 * factory (binary by default).
 */
package org.apache.thrift;

import org.apache.thrift.protocol.TBinaryProtocol$Factory;
import org.apache.thrift.protocol.TProtocolFactory;

public class g {
    private final org.apache.thrift.protocol.g aQP;
    private final org.apache.thrift.transport.b dFx = new org.apache.thrift.transport.b();

    public g() {
        this(new TBinaryProtocol$Factory());
    }

    public g(TProtocolFactory tProtocolFactory) {
        this.aQP = tProtocolFactory.getProtocol(this.dFx);
    }

    public void b(TBase tBase, byte[] bArr) throws TException {
        try {
            this.dFx.reset(bArr);
            tBase.read(this.aQP);
        } finally {
            this.aQP.reset();
        }
    }
}
