/*
 * Query projection for item placement: screen order, favorites id, cell position and spans.
 */
package com.android.launcher2;

interface LayoutColumns {
    public static final String[] layoutColumns = new String[]{"screenOrder", "favorites._id", "cellX", "cellY", "spanX", "spanY"};
}
