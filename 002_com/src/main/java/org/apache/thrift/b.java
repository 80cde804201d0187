package org.apache.thrift;

/**
 * Marker type bounding the field-id parameter F of TBase.
 */
public interface b {
    // This interface is intentionally left blank.
}
