/*
 * Lists the kinds of token a JSON stream yields, ending with END_DOCUMENT.
 */
package com.miui.common.util;

public enum JsonToken {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT
}
