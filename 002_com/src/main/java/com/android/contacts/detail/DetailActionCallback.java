/*
 * Callbacks through which a caller applies a list of ContentValues to an account and starts
 * activities, with or without a request code.
 */
package com.android.contacts.detail;

import android.content.ContentValues;
import android.content.Intent;

import com.android.contacts.model.AccountWithDataSet;

import java.util.ArrayList;

public interface DetailActionCallback {
    void applyContentValues(ArrayList<ContentValues> arrayList, AccountWithDataSet accountWithDataSet);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int i);
}
