package com.android.contacts;

import android.content.Intent;
import android.os.Bundle;

import ixtavex.android.app.MiNGActivity;

/**
 * Base of the contacts screens, on the app's action bar activity. While a screen exists it gets
 * the save service's callbacks meant for its class (onServiceCompleted), which a screen that
 * starts saves overrides.
 */
public class ContactsActivity extends MiNGActivity implements ContactSaveService.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ContactSaveService.registerListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ContactSaveService.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onServiceCompleted(Intent callbackIntent) {
    }
}
