package com.android.mms.transaction;

/**
 * Observer of an ObservableSubject, told each time the subject changes.
 */
public interface DetailListener {
    void onChanged(ObservableSubject subject);
}
