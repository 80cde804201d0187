/*
 * Fixes the additional-number column name once, at class load, and builds a five-column projection
 * that ends with it. The name is b_2.nJ when a_2.it() is true, otherwise the literal "anr".
 */
package com.android.contacts.simcontacts;

import miui.msim.b_2;

public class SimContactColumns {
    public static final String anrColumn;
    public static final String[] columns;

    static {
        if (miui.msim.a_2.it()) {
            anrColumn = b_2.nJ;
        } else {
            anrColumn = "anr";
        }
        columns = new String[]{"name", "number", "emails", "_id", anrColumn};
    }
}
