/*
 * Turns a broadcast into a launch of this app's quick-contact activity, passing on the data URI
 * and source bounds that the activity requires.
 */
package com.android.contacts.quickcontact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class QuickContactBroadcastReceiver extends BroadcastReceiver
{
    public void onReceive(Context context, Intent intent)
    {
        Uri uri = intent.getData();
        Intent quickContact = new Intent("com.android.contacts.action.QUICK_CONTACT");
        quickContact.setSourceBounds(intent.getSourceBounds());
        // A receiver context is not an activity, so the new-task flag is needed to start one.
        quickContact.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        quickContact.setData(uri);
        quickContact.setPackage(context.getPackageName());
        context.startActivity(quickContact);
    }
}
