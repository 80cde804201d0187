package com.android.mms.wbxml;

import android.content.Context;

import java.util.HashMap;

/**
 * Serves the WBXML tables by path: the charsets (IANA MIBenum codes), and for the service
 * indication ("jwap_port/si") and service loading ("jwap_port/sl") documents their tags,
 * attribute starts and attribute values, as the WAP push specifications number them.
 */
public class ResourceLoader {
    private static final HashMap<String, PropertyTable> TABLES = new HashMap<>();

    static {
        TABLES.put("jwap_port/charsets", new PropertyTable()
                .put(3, "US-ASCII").put(4, "ISO-8859-1").put(106, "UTF-8").put(0, "UTF-8"));
        PropertyTable values = new PropertyTable()
                .put(0x85, ".com/").put(0x86, ".edu/").put(0x87, ".net/").put(0x88, ".org/");
        TABLES.put("jwap_port/si/tags", new PropertyTable()
                .put(0x05, "si").put(0x06, "indication").put(0x07, "info").put(0x08, "item"));
        TABLES.put("jwap_port/si/attrStart", new PropertyTable()
                .put(0x05, "action=signal-none").put(0x06, "action=signal-low")
                .put(0x07, "action=signal-medium").put(0x08, "action=signal-high")
                .put(0x09, "action=delete").put(0x0A, "created").put(0x0B, "href")
                .put(0x0C, "href=http://").put(0x0D, "href=http://www.").put(0x0E, "href=https://")
                .put(0x0F, "href=https://www.").put(0x10, "si-expires").put(0x11, "si-id")
                .put(0x12, "class"));
        TABLES.put("jwap_port/si/attrValue", values);
        TABLES.put("jwap_port/sl/tags", new PropertyTable().put(0x05, "sl"));
        TABLES.put("jwap_port/sl/attrStart", new PropertyTable()
                .put(0x05, "action=execute-low").put(0x06, "action=execute-high").put(0x07, "action=cache")
                .put(0x08, "href").put(0x09, "href=http://").put(0x0A, "href=http://www.")
                .put(0x0B, "href=https://").put(0x0C, "href=https://www."));
        TABLES.put("jwap_port/sl/attrValue", values);
    }

    /** The table at path; an unknown path gives an empty table. */
    public static PropertyTable load(Context context, String path) {
        PropertyTable table = TABLES.get(path);
        return table != null ? table : new PropertyTable();
    }
}
