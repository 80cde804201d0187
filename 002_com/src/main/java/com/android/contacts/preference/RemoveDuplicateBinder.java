/*
 * Hands a bound client the RemoveDuplicateService instance it was created with, through
 * getService.
 */
package com.android.contacts.preference;

import android.os.Binder;

public class RemoveDuplicateBinder extends Binder {
    final RemoveDuplicateService service;

    public RemoveDuplicateBinder(RemoveDuplicateService service) {
        this.service = service;
    }

    public RemoveDuplicateService getService() {
        return service;
    }
}
