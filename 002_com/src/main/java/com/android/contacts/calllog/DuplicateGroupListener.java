/*
 * Callback through which CallLogGrouper reports each run of grouped call-log rows.
 */
package com.android.contacts.calllog;

public interface DuplicateGroupListener {
    void onDuplicatesGrouped(int position, int count, boolean notifyNow);
}
