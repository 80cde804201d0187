/*
 * Abstract call-log action whose one job is to build an Intent for a Context. The static factories
 * pick the concrete subclass from the given values, and forCallOrNumber returns null when no
 * action fits.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class CallLogAction {

    public abstract Intent createIntent(Context context);

    public static CallLogAction forNumber(String number) {
        return new CleanupTask(number);
    }

    public static CallLogAction forContactId(long contactId, String lookupKey) {
        return new RegisterTask(contactId, lookupKey);
    }

    /** adapter: a call-log list's (the other version's CallLogAdapter, a CursorAdapter). */
    public static CallLogAction forEntry(android.widget.CursorAdapter adapter, int section, long number,
            int simId) {
        return new RefreshTask(adapter, section, simId, number);
    }

    /**
     * Delegates with -1 as the final id, so any number action built here carries -1.
     */
    public static CallLogAction forCall(int numberPresentation, String normalizedNumber,
            String formattedNumber, long callId) {
        return forCallOrNumber(numberPresentation, normalizedNumber, formattedNumber, callId, -1);
    }

    /**
     * Call type 4 gives a contact-id action that takes the iso argument as its lookup key.
     * Otherwise a non-empty number gives a number action carrying photoId, and an empty or null
     * number returns null; for example forCall(2, "", ...) returns null.
     */
    public static CallLogAction forCallOrNumber(int callType, String number, String iso,
            long contactId, long photoId) {
        CallLogAction action = null;
        if (callType == 4) {
            action = forContactId(contactId, iso);
        } else if (!TextUtils.isEmpty(number)) {
            action = forNumberWithId(number, photoId);
        }
        return action;
    }

    public static CallLogAction forNumberWithId(String number, long numberId) {
        return new NumberWithIdAction(numberId, number);
    }
}
