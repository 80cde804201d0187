/*
 * Callback pair: onResult delivers an account with a bundle, and onCancelled reports no result.
 */
package com.android.contacts.editor;

import android.os.Bundle;

import com.android.contacts.model.AccountWithDataSet;

public interface EditorCallback {
    void onResult(AccountWithDataSet account, Bundle bundle);

    void onCancelled();
}
