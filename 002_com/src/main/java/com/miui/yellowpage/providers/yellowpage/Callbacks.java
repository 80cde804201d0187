package com.miui.yellowpage.providers.yellowpage;

import android.content.Context;
import android.net.Uri;

import normerio.miui.provider.yellowpage.YellowPageContract;

/**
 * Tells the readers of the yellow page store that what it knows of a number changed: the
 * observers of phone_lookup (and of that number's lookup) are notified.
 */
class Callbacks {
    static void notifyNumberChanged(Context context, String normalizedNumber) {
        context.getContentResolver().notifyChange(
                Uri.withAppendedPath(YellowPageContract.PhoneLookup.CONTENT_URI, normalizedNumber), null);
    }
}
