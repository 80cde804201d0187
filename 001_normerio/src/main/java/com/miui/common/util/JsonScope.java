/*
 * Lists the nesting states for JSON structures: arrays, objects, a pending name, documents and
 * closed.
 */
package com.miui.common.util;

enum JsonScope {
    EMPTY_ARRAY,
    NONEMPTY_ARRAY,
    EMPTY_OBJECT,
    DANGLING_NAME,
    NONEMPTY_OBJECT,
    EMPTY_DOCUMENT,
    NONEMPTY_DOCUMENT,
    CLOSED
}
