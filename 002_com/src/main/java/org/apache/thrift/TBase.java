/*
 * Contract for a structure that can be cleared, deep-copied, and read from or written to a
 * protocol object, with fields found by numeric id and read or set through a key of type F.
 */
package org.apache.thrift;

import java.io.Serializable;

public interface TBase<T extends TBase, F extends b> extends Serializable, Comparable<T> {
    void clear();

    TBase<T, F> deepCopy();

    F fieldForId(int i);

    Object getFieldValue(F f);

    boolean isSet(F f);

    void read(org.apache.thrift.protocol.g protocol) throws TException;

    void setFieldValue(F f, Object obj);

    void write(org.apache.thrift.protocol.g protocol) throws TException;
}
