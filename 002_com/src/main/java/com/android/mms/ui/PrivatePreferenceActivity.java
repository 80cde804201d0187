package com.android.mms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.widget.EditText;

import com.android.mms.data.Contact;
import com.miui.selterix.R;

import java.util.HashSet;

import miui.provider.PrivateAddressesContract;

/**
 * The private senders: whose conversations stay out of the conversation list and show only in the
 * private one. A sender is added from the contacts or typed in; removing one brings its messages
 * back to the ordinary list ("export").
 */
public class PrivatePreferenceActivity extends PreferenceActivity {
    private static final int REQUEST_PICK_PHONES = 1;
    private static final int TOKEN_EXPORT = 1;

    Activity mActivity;
    PreferenceCategory privateContacts;
    EditText numberEditor;
    Dialog numberDialog;
    BlockedNumbersSaveTask saveTask;
    Dialog exportProgressDialog;
    /** Takes senders out of the private ones, and refreshes the list when done. */
    AsyncQueryHandler exportPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        exportPath = new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onDeleteComplete(int token, Object cookie, int result) {
                if (exportProgressDialog != null) {
                    exportProgressDialog.dismiss();
                    exportProgressDialog = null;
                }
                refresh(privateContacts);
            }
        };
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        Preference add = new Preference(this);
        add.setTitle(R.string.add_contact);
        add.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new AlertDialog.Builder(PrivatePreferenceActivity.this).setTitle(R.string.add_contact)
                        .setItems(new CharSequence[] { getString(R.string.private_add_from_contacts), getString(R.string.private_add_number) },
                                new ChoiceClickListener(PrivatePreferenceActivity.this))
                        .show();
                return true;
            }
        });
        screen.addPreference(add);
        privateContacts = new PreferenceCategory(this);
        privateContacts.setTitle(R.string.private_settings);
        screen.addPreference(privateContacts);
        setPreferenceScreen(screen);
        refresh(privateContacts);
    }

    /** Add from the contacts: several phones at once. */
    void onFirstOptionSelected() {
        Intent intent = new Intent("com.android.contacts.action.GET_MULTIPLE_PHONES");
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, REQUEST_PICK_PHONES);
    }

    /** Add a number typed in. */
    void onSecondOptionSelected() {
        numberEditor = new EditText(this);
        numberEditor.setInputType(InputType.TYPE_CLASS_PHONE);
        numberDialog = new AlertDialog.Builder(this).setTitle(R.string.add_contact).setView(numberEditor)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new CancelClickListener(this)).create();
        numberDialog.show();
        // The dialog stays open until the numbers are saved (BlockedNumbersSaveTask closes it).
        ((AlertDialog) numberDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                v -> new AddNumberClickListener(this).onClick(numberDialog, DialogInterface.BUTTON_POSITIVE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_PHONES || resultCode != RESULT_OK || data == null) {
            return;
        }
        Parcelable[] uris = data.getParcelableArrayExtra("com.android.contacts.extra.PHONE_URIS");
        if (uris == null) {
            return;
        }
        HashSet<String> numbers = new HashSet<String>();
        for (Parcelable uri : uris) {
            String number = phoneNumberOf((Uri) uri);
            if (number != null) {
                numbers.add(number);
            }
        }
        access$4500(this, privateContacts, numbers);
    }

    private String phoneNumberOf(Uri uri) {
        if ("tel".equals(uri.getScheme())) {
            return uri.getSchemeSpecificPart();
        }
        Cursor c = getContentResolver().query(uri, new String[] { "data1" }, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Makes the numbers private senders, once no other save is running. */
    static void access$4500(PrivatePreferenceActivity activity, PreferenceCategory list, HashSet numbers) {
        if (activity.saveTask == null) {
            activity.saveTask = new BlockedNumbersSaveTask(activity, numbers);
            activity.saveTask.execute();
        }
    }

    /** Lists the private senders again, each with its remove button. */
    static void refresh(PreferenceCategory list) {
        PrivatePreferenceActivity activity = (PrivatePreferenceActivity) list.getContext();
        list.removeAll();
        Cursor c = activity.getContentResolver().query(PrivateAddressesContract.CONTENT_URI,
                new String[] { "_id", "address" }, null, null, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                PrivateContactPreference preference = new PrivateContactPreference(activity);
                preference.setContact(c.getLong(0), Contact.get(c.getString(1)));
                preference.setOnContactListener(new PrivatePreferenceListener(activity));
                list.addPreference(preference);
            }
        } finally {
            c.close();
        }
    }

    /** Asks before a sender's messages go back to the ordinary list. */
    static void runExportAction(PrivatePreferenceActivity activity, DialogInterface.OnClickListener export,
            Context context) {
        new AlertDialog.Builder(context).setMessage(R.string.private_export_confirm)
                .setPositiveButton(android.R.string.ok, export)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Takes the private sender (its row id) out of the private ones. */
    static void startExport(AsyncQueryHandler handler, long id) {
        handler.startDelete(TOKEN_EXPORT, null, ContentUris.withAppendedId(PrivateAddressesContract.CONTENT_URI, id),
                null, null);
    }
}
