/*
 * Callback contract for contact editor events: loading or updating an entity under an account,
 * save and discard requests, picked photos, prepared ContentValues for a Uri, and activities to
 * start.
 */
package com.android.contacts.editor;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.contacts.model.AccountWithDataSet;

import java.util.ArrayList;

public interface ContactEditorListener {
    void onContentValuesReady(Uri uri, ArrayList<ContentValues> arrayList);

    void onDiscardRequested();

    void onEntityLoaded(AccountWithDataSet accountWithDataSet, Uri uri, Bundle bundle, boolean isNewContact);

    void onEntityUpdated(AccountWithDataSet accountWithDataSet, Bundle bundle);

    void onPhotoPicked(Uri uri);

    void onSaveRequested();

    void onStartActivity(Intent intent);
}
