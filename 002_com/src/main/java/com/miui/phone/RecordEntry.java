/*
 * Holds one recording's file path and the time it was cached.
 */
package com.miui.phone;

public class RecordEntry {
    long time;
    String path;

    public RecordEntry(long time, String path) {
        this.time = time;
        this.path = path;
    }   
}
