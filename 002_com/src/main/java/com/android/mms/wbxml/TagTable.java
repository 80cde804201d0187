package com.android.mms.wbxml;

import android.content.Context;

/**
 * The tokens of one WBXML document type: its tag names, attribute starts and attribute values,
 * read from the tables at resourceLocation. Unknown tokens decode as "unknown".
 */
public class TagTable {
    private final PropertyTable tags;
    private final PropertyTable attrStarts;
    private final PropertyTable attrValues;

    public TagTable(String resourceLocation, Context context) {
        this.tags = ResourceLoader.load(context, resourceLocation + "/tags");
        this.attrStarts = ResourceLoader.load(context, resourceLocation + "/attrStart");
        this.attrValues = ResourceLoader.load(context, resourceLocation + "/attrValue");
    }

    public String getTagName(byte token) {
        String name = tags.lookup(token);
        return name != null ? name : "unknown";
    }

    /** The attribute name and the start of its value (null when the token gives none). */
    public String[] getAttributeStart(byte code) {
        String entry = attrStarts.lookup(code);
        if (entry == null) {
            return new String[]{"unknown", null};
        }
        int eq = entry.indexOf('=');
        return eq < 0 ? new String[]{entry, null} : new String[]{entry.substring(0, eq), entry.substring(eq + 1)};
    }

    public String getAttributeValue(byte code) {
        String value = attrValues.lookup(code);
        return value != null ? value : "";
    }

    /** The global extension tokens (EXT_I/T_0..2) carry no meaning in the documents served here. */
    public static String extensionOf(byte token) {
        return null;
    }
}
