/*
 * Holds a fixed column projection; the private constructor blocks instantiation.
 */
package com.miui.yellowpage.entry;

class ContactQueryColumns {
    static final String[] projection = {"data3", "note_id", "data1"};

    private ContactQueryColumns() {
    }
}
