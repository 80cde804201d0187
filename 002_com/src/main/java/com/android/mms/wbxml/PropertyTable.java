package com.android.mms.wbxml;

import java.util.HashMap;

/**
 * A table of WBXML codes (one byte each) and their meaning: tag names, attribute starts
 * ("name=value prefix"), attribute values or charset names.
 */
public class PropertyTable {
    private final HashMap<Byte, String> entries = new HashMap<>();

    PropertyTable put(int code, String value) {
        entries.put((byte) code, value);
        return this;
    }

    /** The entry of code, or null when the table has none. */
    public String lookup(byte code) {
        return entries.get(code);
    }
}
