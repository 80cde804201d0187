/*
 * Progress callbacks used by SimContactsLoadThread: the total, then each index, then the total and
 * failed counts.
 */
package com.android.contacts.simcontacts;

public interface SimOperationListener {
    void onImportFinished(int i, int i2);

    void onTotalCount(int i);

    void onProgress(int i);
}
