package com.android.contacts.interactions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

/**
 * Starts the interactions on one contact that the list, detail and editor screens hand on:
 * viewing, editing and deleting. The flag finishes the calling activity once the step is done.
 */
public class ContactInteractionUtils {

    public static void startContactInteraction(Activity activity, Uri contactUri, boolean finish) {
        Intent intent = ContactsUtils.setIntentPackage(activity, new Intent(Intent.ACTION_VIEW, contactUri));
        startAndFinish(activity, intent, finish);
    }

    public static void startContactInteraction(Activity activity, Uri contactUri, boolean finish, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz).setAction(Intent.ACTION_VIEW).setData(contactUri);
        startAndFinish(activity, intent, finish);
    }

    public static void editContact(Activity activity, Uri contactUri, boolean finish, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz).setAction(Intent.ACTION_EDIT).setData(contactUri);
        startAndFinish(activity, intent, finish);
    }

    /** Asks for confirmation, then deletes the contact. */
    public static void start(final Activity activity, final Uri contactUri, final boolean finishWhenDone) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.deleteConfirmation_title)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.getContentResolver().delete(contactUri, null, null);
                        if (finishWhenDone) {
                            activity.finish();
                        }
                    }
                }).show();
    }

    private static void startAndFinish(Activity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
